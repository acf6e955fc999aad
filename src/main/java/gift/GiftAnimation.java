package gift;

/**
 * One gift to show: who sent it to whom, the gift's name, image (and SVGA, not played here) and
 * count. special is set for any gift type other than normal.
 */
public class GiftAnimation {
    public String nickname;
    public String avatar;
    public int senderId;
    public int receiverId;
    public String name;
    public String image;
    public String svga;
    public int num;
    public String content;
    public boolean special;
    public int highlight;

    public GiftAnimation(String nickname, String avatar, int senderId, int receiverId, String name, String image,
                         String svga, int num, String content, boolean special, int highlight) {
        this.nickname = nickname;
        this.avatar = avatar;
        this.senderId = senderId;
        this.receiverId = receiverId;
        this.name = name;
        this.image = image;
        this.svga = svga;
        this.num = num;
        this.content = content;
        this.special = special;
        this.highlight = highlight;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
