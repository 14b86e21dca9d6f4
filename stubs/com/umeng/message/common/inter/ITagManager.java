// Stand-in for Umeng push (com.umeng.message.common.inter, not served here): result of a tag operation.
package com.umeng.message.common.inter;

public interface ITagManager {
    class Result {
        public String jsonString;

        public Result(String jsonString) {
            this.jsonString = jsonString;
        }
    }
}
