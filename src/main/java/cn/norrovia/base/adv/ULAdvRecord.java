/*
 * Builds pipe-joined ad statistic records and writes them to the info log under the tag
 * "ULAdvRecord".
 */
package cn.norrovia.base.adv;

import cn.norrovia.base.ULLog;

/**
 * The ad statistics record.
 */
public class ULAdvRecord {
    private static final String TAG = "ULAdvRecord";
    private static final ULAdvRecord instance = new ULAdvRecord();

    public static ULAdvRecord getInstance() {
        return instance;
    }

    public String getRecordFormat(String... parts) {
        // ("a", "b") gives "a|b"; no parts give "".
        return String.join("|", parts);
    }

    public void upDateAdvRecord(String record) {
        // A record is only logged.
        ULLog.i(TAG, record);
    }
}
