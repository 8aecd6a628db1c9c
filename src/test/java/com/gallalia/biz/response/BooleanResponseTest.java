/*
 * Parses a reply whose ResultType is 0 and obj is true, with no message field, and checks that the
 * BooleanResponse reports both isSuccess and isOk.
 */
package com.gallalia.biz.response;

import static org.junit.Assert.assertTrue;

import com.gallalia.testing.AppTest;

import org.json.JSONObject;
import org.junit.Test;

public class BooleanResponseTest extends AppTest {

    @Test
    public void aTrueReplyWithoutMessageStaysSuccessful() throws Exception {
        BooleanResponse response = new BooleanResponse();
        response.parseJson(new JSONObject("{\"ResultType\":0,\"obj\":true}"), null);
        assertTrue(response.isSuccess());
        assertTrue(response.isOk());
    }
}
