// Stand-in for the game forum SDK's login parameters: the account the forum is opened for.
package sh.lilith.lilithforum;

public class ForumLoginParam {
    public final String token;
    public final String did;
    public final String serverRegion;
    public final String serverId;
    public final long userId;
    public final String userName;
    public final boolean addentry;

    public ForumLoginParam(String token, String did, String serverRegion, String serverId, long userId, String userName, boolean addentry) {
        this.token = token;
        this.did = did;
        this.serverRegion = serverRegion;
        this.serverId = serverId;
        this.userId = userId;
        this.userName = userName;
        this.addentry = addentry;
    }
}
