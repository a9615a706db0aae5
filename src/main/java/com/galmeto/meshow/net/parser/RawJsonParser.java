/*
 * Keeps the whole response as a JSONObject for callers to read through getJson.
 */
package com.galmeto.meshow.net.parser;

import org.json.JSONException;
import org.json.JSONObject;

public final class RawJsonParser extends BaseResponseParser
{
    private JSONObject json;

    @Override
    public final int parse(String json)
    {
        try
        {
            this.json = new JSONObject(json);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        // Always returns 0, even when the string is not valid JSON; in that case getJson returns
        // whatever object was held before, or null.
        return 0;
    }

    public final void clear()
    {
        json = null;
    }

    public final JSONObject getJson()
    {
        return json;
    }
}
