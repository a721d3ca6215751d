/*
 * Reads a whole asset file into one UTF-8 string.
 */
package identification.photo.edit.util;

import identification.photo.edit.App;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class AssetReader {

    public static String readAssetAsString(String fileName) {
        try (InputStream in = App.getContext().getAssets().open(fileName)) {
            // The "\\A" delimiter matches only at input start, so the single token is the entire
            // stream. An IOException yields null.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (IOException e) {
            return null;
        }
    }
}
