/*
 * Keeps a comma-separated list of user ids in preferences under "living_user_list", and falls back
 * to the built-in list while nothing is saved. fetchLivingUsers first loads the last saved
 * timestamp. On a background thread it sends a key-value request carrying that timestamp and
 * parses the reply. It then hands the reply's user list and timestamp to saveLivingUsers, which
 * adds and removes ids, then writes the list and timestamp back. The static livingUserTimestamp is
 * shared between the calling thread and the worker thread.
 */
package com.priroren.stock.data.helper;

import android.content.Context;

import com.priroren.stock.data.entity.KeyValueData;
import com.priroren.stock.data.entity.LivingUserResponse;
import com.priroren.stock.data.entity.User;
import com.priroren.stock.data.request.KeyValueRequest;
import com.priroren.stock.data.resolver.impl.CommonResponseParser;
import com.priroren.stock.network.RequestDispatcher;
import com.priroren.stock.tool.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LivingUserManager {
    
    /**
     * Timestamp sent with the next fetch; fetchLivingUsers reloads it from preferences and
     * saveLivingUsers replaces it with the one from the response.
     */
    public static String livingUserTimestamp = "1496458423";
    private static String livingUserIds = "1015,1704,2132,2181,2354,4970,7504,7941,10121,10183,11256,11795,12177,14495,18304,18614,20006,20180,20891,21076,21366,22851,46555,53277,57965,60887,68979,71427,80694,87703,101341,108046,111698,119605,135114,155010,208973,244210,285138,326805,437380,469136,497259,497321,523550,532643,565979,569867,605707,688173,729082,757821,773394,916217,1045516,1380454,1894344,2018680,2185407,2212831,2498094,2620932,3116569,3370843,3467346,3541825,3655606,4069403,4128548,4457190,4457883,4598283,4730147,4750771,4804617,5007096,5017715,5239295,5314854,5408690,5531306,5700380,5714074,5730852,5735635,5742383,5749867,5820359,5821127,5847705,5865651,5867247,5868817,5883247,5885352,5898887,5899190,5902367,5978735,5979914,5980522,5980762,5992140,6012178,6016525,6016617,6020569,6025098,6034935,6063519,6079858,6087388,6099982,6125757,6170254,6205877,6229105,6234797,6235862,6245971,6249955,6271013,6271092,6277196,6283294,6314183,6324999,6338444,6342444,6360960,6373297,6386718,6393762,6413980,6417655,6427935,6433332,6443707,6445102,6459395,6470695,6493348,6495257,6640203,6661687,6740862,6887193,6989499,6991194,7056899,7155223,7214277,7354346,7373122,7406676,7427466,7439587,7486374,7538710,7580221,7581456,7629452,8046535,8051847,8100371,8132604,8138193,8171527,8196328,8372607,8394065,8410204,9049264,9164759";

    /**
     * Arrays.asList returns a fixed-size list, so callers cannot add to or remove from it; that is
     * why saveLivingUsers copies it first. Example: a saved "5,7" gives ["5","7"].
     */
    public static List<String> getLivingUserIds(Context ctx) {
        String ids = PrefsHelper.getString2(ctx, "living_user_list");
        if (StringUtils.isEmpty(ids))
            ids = livingUserIds;
        return Arrays.asList(ids.split(","));
    }

    public static void saveLivingUsers(Context ctx, List<User> userList, String timestamp) {
        // When StringUtils reports the user list empty, nothing changes, not even the timestamp.
        if (!StringUtils.isEmpty(userList)) {
            List<String> list = getLivingUserIds(ctx);
            if (list == null)
                list = new ArrayList<String>();
            else
                list = new ArrayList<String>(list); // copy into a modifiable list
            List<String> addIds = new ArrayList<String>();
            List<String> removeIds = new ArrayList<String>();
            for (int i = 0; i < userList.size(); i++) {
                User data = userList.get(i);
                // Only flags "0" and "1" count; a user with any other flag is ignored.
                if ("0".equals(data.getUserflag()))
                    addIds.add(data.getUserId());
                else if ("1".equals(data.getUserflag()))
                    removeIds.add(data.getUserId());
            }
            // Additions run before removals, so an id in both lists ends up removed; removeAll
            // drops every copy, while addAll can add an id that is already present. Example: [5,7]
            // with 9 added and 7 removed gives [5,9].
            if (!StringUtils.isEmpty(addIds))
                list.addAll(addIds);
            if (!StringUtils.isEmpty(removeIds))
                list.removeAll(removeIds);

            // Rejoins without a trailing comma, in the format getLivingUserIds splits.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                sb.append(list.get(i));
                if (i != list.size() - 1)
                    sb.append(",");
            }

            // The in-memory timestamp is updated before the preferences are written, so the next
            // fetch uses it even within this run.
            livingUserTimestamp = timestamp;
            PrefsHelper.putString2(ctx, "living_user_list", sb.toString());
            PrefsHelper.putString2(ctx, "living_user_timestamp", timestamp);
        }
    }

    public static void fetchLivingUsers(final Context ctx) {
        // Read on the calling thread; the worker reads the static field when it builds the
        // request.
        livingUserTimestamp = PrefsHelper.getString2(ctx, "living_user_timestamp");
        if (StringUtils.isEmpty(livingUserTimestamp))
            livingUserTimestamp = "1496458423";
        // Any exception on the worker is printed and dropped, leaving the saved list and timestamp
        // unchanged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<KeyValueData> dataList = new ArrayList<KeyValueData>();
                KeyValueData data1 = new KeyValueData("action", "getliveuser");
                dataList.add(data1);
                KeyValueData data2 = new KeyValueData("utimestamp", livingUserTimestamp);
                dataList.add(data2);
                KeyValueRequest request = new KeyValueRequest(494, dataList);
                try {
                    RequestDispatcher.sendRequest(request);
                    String json = (String) request.getData();
                    LivingUserResponse response = CommonResponseParser.fromJson2(json, LivingUserResponse.class);
                    // A null parse result also leaves the stored state as it was.
                    if (response != null) {
                        saveLivingUsers(ctx, response.getUserList(), response.getTimestamp());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }



}
