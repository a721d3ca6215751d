package identification.photo.edit.entity;

/**
 * api/getPolicy 的应答（Gson 解析）：code 为 200 且 obj.privContent 非空时使用服务器的隐私政策。
 */
public class PolicyModel {
    public int code;
    public Content obj;

    public static class Content {
        public String privContent;
    }
}
