package unnamed;

/**
 * Holds the home (group) the user is in and the device being looked at.
 */
public class GroupInfoHolder {
    private static final GroupInfoHolder INSTANCE = new GroupInfoHolder();

    private volatile long currentHomeId;
    private volatile String devId;

    public static GroupInfoHolder getInstance() {
        return INSTANCE;
    }

    public long getCurrentHomeId() {
        return currentHomeId;
    }

    public void setCurrentHomeId(long homeId) {
        this.currentHomeId = homeId;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }
}
