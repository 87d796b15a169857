/*
 * Checks that ApiResponseParser.parseLoginResponse maps a login answer's JSON into UserData, and
 * returns null when the result key is absent.
 */
package com.priroren.stock.data.resolver.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.priroren.stock.data.entity.UserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;

/** The login answer is parsed into UserData: the user block's fields, and no result without the required keys. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiResponseParserTest {

    @Test
    public void parsesTheLoginAnswer() {
        // Top-level keys and the nested user block both feed UserData: usertoken becomes the
        // token, username the repeat name and first the first-login state, while the user block's
        // UserName, ID and Type give the name, id and type.
        UserData data = ApiResponseParser.parseLoginResponse("{\"message\":\"登录成功\",\"result\":\"1\","
                + "\"usertoken\":\"tok\",\"username\":\"u138\",\"first\":\"1\","
                + "\"user\":{\"Type\":\"2\",\"UserName\":\"alice\",\"ID\":\"1015\",\"State\":\"0\"}}");
        assertEquals("1", data.getResult());
        assertEquals("登录成功", data.getMessage());
        assertEquals("tok", data.getUserToken());
        assertEquals("alice", data.getUserName());
        assertEquals("1015", data.getUserId());
        assertEquals("2", data.getUserType());
        assertEquals("u138", data.getRepeatName());
        assertEquals("1", data.getFirstLoginState());
    }

    @Test
    public void anAnswerWithoutResultGivesNull() {
        // Only message is present, so no partial UserData comes back.
        assertNull(ApiResponseParser.parseLoginResponse("{\"message\":\"x\"}"));
    }
}
