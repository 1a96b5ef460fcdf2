package cn.norrovia.base.adv;

/**
 * One loaded native ad: the ad network's data for it.
 */
public class ULAdvNativeResponseDataItem {
    private final Object response;

    public ULAdvNativeResponseDataItem(Object response) {
        this.response = response;
    }

    public Object getResponse() {
        return response;
    }

    public void onClick() {
        ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat("nativeClick", String.valueOf(response)));
    }
}
