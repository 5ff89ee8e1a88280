package unnamed;

/**
 * One dp of a device to control in the quick dialog.
 */
public class DialogContentItem {
    private final String devId;
    private final String dpId;

    public DialogContentItem(String devId, String dpId) {
        this.devId = devId;
        this.dpId = dpId;
    }

    public String getDevId() {
        return devId;
    }

    public String getDpId() {
        return dpId;
    }

    /**
     * Neither icon nor icon font is ever set; both getters always return null.
     */
    public String getIcon() {
        return null;
    }

    public String getIconFont() {
        return null;
    }
}
