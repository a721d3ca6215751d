/*
 * Empty EventBus marker that AdManager posts when it refuses a direct full-screen load.
 */
package identification.photo.edit.ad;

public class AdDismissEvent {
}
