/*
 * Holds a parsed config response: an int code, a String-to-String map in obj, and two further
 * ints. It exposes getters only.
 */
package identification.photo.edit.entity;

import java.util.Map;

/**
 * api/queryConfigByKey 的应答
 */
public class AdConfigModel {
    private int code;
    private Map<String, String> obj;
    private int closeAd;
    private int vacation;

    public int getCode() {
        return code;
    }

    public Map<String, String> getObj() {
        return obj;
    }

    public int getCloseAd() {
        return closeAd;
    }

    public int getVacation() {
        return vacation;
    }
}
