/*
 * Immutable pair holding a hashtag's filter key and its value, set once through the constructor.
 */
package com.soltadex.socialcenterbtf;

public class HashtagPojo {
    String filterHash;
    String valueHash;
    public HashtagPojo(String key,String value) {
        this.filterHash=key;
        this.valueHash=value;
    }

    public String getFilterHash() {
        return this.filterHash;
    }

    public String getValueHash() {
        return this.valueHash;
    }
}
