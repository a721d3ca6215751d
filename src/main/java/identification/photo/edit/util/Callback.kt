/*
 * Single no-argument hook, for handing an action to other code to run later.
 */
package identification.photo.edit.util

interface Callback {
    fun call()
}
