// Stand-in for Umeng push (com.umeng.message.tag, not served here): the device's tags, kept in memory and
// answered through the callbacks; nothing contacts a server.
package com.umeng.message.tag;

import com.umeng.message.common.inter.ITagManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Every callback here gets isSuccess true and runs before the call returns, while Umeng's
 * TagManager answers after a server request and can report failure.
 */
public class TagManager implements ITagManager {
    private final Set<String> tags = new LinkedHashSet<>();

    public interface TagListCallBack {
        void onMessage(boolean isSuccess, List<String> tags);
    }

    public interface TCallBack {
        void onMessage(boolean isSuccess, ITagManager.Result result);
    }

    public void getTags(TagListCallBack callBack) {
        List<String> copy;
        synchronized (tags) {
            copy = new ArrayList<>(tags);
        }
        callBack.onMessage(true, copy);
    }

    public void addTags(TCallBack callBack, String... newTags) {
        int remain;
        synchronized (tags) {
            for (String tag : newTags) {
                if (tag != null && !tag.isEmpty()) {
                    tags.add(tag);
                }
            }
            remain = tags.size();
        }
        callBack.onMessage(true, new ITagManager.Result("{\"status\":\"ok\",\"remain\":" + remain + "}"));
    }

    public void deleteTags(TCallBack callBack, String... oldTags) {
        int remain;
        synchronized (tags) {
            for (String tag : oldTags) {
                tags.remove(tag);
            }
            remain = tags.size();
        }
        callBack.onMessage(true, new ITagManager.Result("{\"status\":\"ok\",\"remain\":" + remain + "}"));
    }
}
