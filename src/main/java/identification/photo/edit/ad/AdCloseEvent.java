package identification.photo.edit.ad;

// 广告关闭Event
public class AdCloseEvent {
}
