/* Stand-in for JPush's JPushMessage (push service): the result of a tag, alias or mobile number operation. */
package cn.jpush.android.api;

import java.util.Set;

public class JPushMessage {
    private final int errorCode;
    private final int sequence;
    private final String alias;
    private final Set<String> tags;
    private final String mobileNumber;

    public JPushMessage(int errorCode, int sequence, String alias, Set<String> tags, String mobileNumber) {
        this.errorCode = errorCode;
        this.sequence = sequence;
        this.alias = alias;
        this.tags = tags;
        this.mobileNumber = mobileNumber;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getSequence() {
        return sequence;
    }

    public String getAlias() {
        return alias;
    }

    public Set<String> getTags() {
        return tags;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }
}
