package unnamed;

/**
 * Holds what the account server hands out at sign-in: the server info (push, stream settings) and the
 * SDK instances made from it. Empty until a sign-in sets them.
 */
public class ServerConfigManager {

    private static final ServerConfigManager INSTANCE = new ServerConfigManager();

    private volatile ServerInfo serverInfo;
    private volatile Object casClientSDKInstance;
    private volatile Object netSDKInstance;

    private ServerConfigManager() {
    }

    public static ServerConfigManager getInstance() {
        return INSTANCE;
    }

    public ServerInfo getServerInfo() {
        return serverInfo;
    }

    public void setServerInfo(ServerInfo serverInfo) {
        this.serverInfo = serverInfo;
    }

    public Object getCasClientSDKInstance() {
        return casClientSDKInstance;
    }

    public void setCasClientSDKInstance(Object casClientSDKInstance) {
        this.casClientSDKInstance = casClientSDKInstance;
    }

    public Object getNetSDKInstance() {
        return netSDKInstance;
    }

    public void setNetSDKInstance(Object netSDKInstance) {
        this.netSDKInstance = netSDKInstance;
    }
}
