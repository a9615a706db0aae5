/*
 * Fills one SessionCache from a task reply, section by section in a fixed order: money, tasks,
 * sign-in rewards, first-payment presents, and then the two counts. Each section is built in a
 * local collection and handed to the cache only after its loop ends. An exception therefore leaves
 * the earlier sections in the cache and the later ones at their previous values. Nothing is read
 * unless the TagCode is 0.
 */
package com.galmeto.meshow.http.parser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.meshow.model.PageInfo;
import com.galmeto.meshow.model.PlainMessage;
import com.galmeto.meshow.model.SessionCache;
import com.galmeto.meshow.net.parser.BaseResponseParser;

/**
 * Parses the task replies into a SessionCache: items are the tasks as PageInfo (total = task id,
 * index = status, size = bonus, position = lowest version code, label = title, tag = description),
 * extras the sign-in rewards (day to money), pending the first-payment presents, selectedIndex the
 * continuous sign-in days and count the tasks left. money is the money a claim gave.
 */
public final class TaskParser extends BaseResponseParser {

    /**
     * Created once and never replaced, not even by release, so a cache obtained from getTaskInfo
     * stays filled after release drops the JSON.
     */
    private SessionCache taskInfo = new SessionCache();

    private long money;

    @Override
    public final int parse(String text) {
        int code = parseTagCode(text);
        if (code == 0) {
            try {
                // The claim money is read first and kept in this parser rather than in the cache.
                money = getLong("money");
                ArrayList tasks = new ArrayList();
                JSONArray array = getArray("taskList");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    PageInfo task = new PageInfo();
                    task.setTotal(getInt(item, "taskId"));
                    task.setIndex(getInt(item, "status"));
                    task.setSize(getInt(item, "bonus"));
                    task.setPosition(getInt(item, "minVersion"));
                    task.setLabel(getString(item, "title"));
                    task.setTag(getString(item, "desc"));
                    tasks.add(task);
                }
                taskInfo.setItems(tasks);
                // Keyed by boxed day. A repeated day overwrites the earlier entry: entries {day 3,
                // money 10} and then {day 3, money 20} leave 3 mapped to 20.
                HashMap rewards = new HashMap();
                array = getArray("signInRewards");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    rewards.put(Integer.valueOf(getInt(item, "day")), Integer.valueOf(getInt(item, "money")));
                }
                taskInfo.setExtras(rewards);
                ArrayList presents = new ArrayList();
                array = getArray("firstPayment");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    PlainMessage present = new PlainMessage();
                    present.setPictureUrl(getString(item, "pictureUrl"));
                    present.setTitle(getString(item, "title"));
                    presents.add(present);
                }
                taskInfo.setPending(presents);
                // The cache's selected index and count fields are reused here for the sign-in
                // streak and the number of tasks left.
                taskInfo.setSelectedIndex(getInt("continuousDays"));
                taskInfo.setCount(getInt("taskCount"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return code;
    }

    public final SessionCache getTaskInfo() {
        return taskInfo;
    }

    public final long getMoney() {
        return money;
    }

    public final void release() {
        json = null;
    }
}
