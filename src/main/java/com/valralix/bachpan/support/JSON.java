/*
 * Parses server response strings with Android's org.json and pulls out string values by key.
 * isValidJSON accepts text that parses as either an object or an array. The extractors read one or
 * several keys from a flat object, an object nested under one key, a top-level array of objects,
 * or an array nested under one key. Each stores its result in a static field shared with its
 * sibling overloads and returns it, so every call replaces the last result. JSONException is
 * caught, logged and printed rather than thrown.
 */
package com.valralix.bachpan.support;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON functions for Converting JSON Strings to Objects for getting the elements.
 */
public class JSON
{
    /**
     * Validates the JSON Response from the Server.
     *
     * @param response is the JSON Response from the Server.
     * @return true if it is Valid, false otherwise.
     */
    public static boolean isValidJSON(String response) {
        final String tag = "Test-IsValidJSON";
        // Tries an object first and retries as an array only on failure, so false means both
        // failed; e.g. "[1,2]" fails as an object but passes as an array.
        try { new JSONObject(response); } catch (JSONException ex)
        {
            try { new JSONArray(response); } catch (JSONException jsonArrayEx)
            {
                Log.d(tag, "Unable to parse the JSON response!");
                return false;
            }
        }
        return true;
    }

    /**
     * Pulls the value of a single key from a JSON object string.
     */
    static String singleItem;
    public static String getSingleItem(String jsonString, String tag) {
        // Reset first so that a bad string or an absent key returns null instead of the previous
        // call's value.
        singleItem = null;
        try
        {
            JSONObject j = new JSONObject(jsonString);
            singleItem = j.getString(tag);
        }
        catch (JSONException e)
        {
            Log.d("Test-SingleItem", "Unable to parse the JSON response!");
            e.printStackTrace();
        }
        return singleItem;
    }
    /**
     * Plot JSON String - Single Key
     */
    public static String getSingleItem(String jsonString, String firstKey, String valueTag) {
        // firstKey must name an object, e.g. {"u":{"n":"x"}} with "u" and "n" gives "x"; in any
        // other case the result is null.
        singleItem = null;
        try {
            JSONObject jobj = new JSONObject(jsonString);
            JSONObject j = jobj.getJSONObject(firstKey);
            singleItem = j.getString(valueTag);
        }
        catch (JSONException e)
        {
            Log.d("Test-SingleItemArray", "Unable to parse the JSON response!");
            e.printStackTrace();
        }
        return singleItem;
    }

    /**
     * Pulls single item from the JSON Array.
     */
    static String[] singleArray;
    /**
     * Expects an array of objects and returns each element's tag value in order; a single element
     * that is not an object or lacks tag makes the whole result null.
     */
    public static String[] getSingleArray(String jsonString, String tag) {
        singleArray = null;
        try
        {
            JSONArray j = new JSONArray(jsonString);
            singleArray = new String[j.length()];
            for (int i=0; i<j.length(); i++)
            {
                JSONObject obj = j.getJSONObject(i);
                singleArray[i] = obj.getString(tag);
            }
        }
        catch (JSONException e)
        {
            Log.d("Test-SingleArray", "Unable to parse the JSON response!");
            e.printStackTrace();
            singleArray = null;
        }
        return singleArray;
    }
    /**
     * Plot JSON String - Single Key - nested array
     */
    public static String[] getSingleArray(String jsonString, String firstKey, String valueTag) {
        // Same as above, with the array read from firstKey of an outer object, e.g.
        // {"r":[{"id":"1"}]} with "r" and "id" gives ["1"].
        singleArray = null;
        try {
            JSONObject j = new JSONObject(jsonString);
            JSONArray jarray = j.getJSONArray(firstKey);
            singleArray = new String[jarray.length()];
            for (int i=0; i<jarray.length(); i++)
            {
                JSONObject obj = jarray.getJSONObject(i);
                singleArray[i] = obj.getString(valueTag);
            }
        } catch (JSONException e)
        {
            Log.d("Test-SingleArrayKey", "Unable to parse the JSON response!");
            e.printStackTrace();
            singleArray = null;
        }
        return singleArray;
    }
    /**
     * Plot JSON String - multiple
     */
    public static String[] getSingleArray(String jsonString, String key, String[] valueTag) {
        // Reads the valueTag keys of the object under key, in order. A failure before allocation
        // returns null; a failure on a later key returns the array with the earlier entries filled
        // and the rest null.
        singleArray = null;
        try {
            JSONObject j = new JSONObject(jsonString);
            JSONObject m = j.getJSONObject(key);
            singleArray = new String[valueTag.length];
            for (int k=0; k<valueTag.length; k++) {
                singleArray[k] = m.getString(valueTag[k]);
            }
        } catch (JSONException e) {
            Log.d("Test-SingleArrayKeys", "Unable to parse the JSON response!");
            e.printStackTrace();
        }
        return singleArray;
    }
    /**
     * Plot JSON String - multiple
     */
    public static String[] getSingleArray(String jsonString, String[] valueTag) {
        // Allocated before parsing, so a non-null valueTag always yields an array: all nulls for
        // unparsable text, or filled up to the first missing key.
        singleArray = new String[valueTag.length];
        try {
            JSONObject j = new JSONObject(jsonString);

            for (int k=0; k<valueTag.length; k++) {
                singleArray[k] = j.getString(valueTag[k]);
            }
        } catch (JSONException e) {
            Log.d("Test-SingleKeyArray", "Unable to parse the JSON response!");
            e.printStackTrace();
        }
        return singleArray;
    }

    /**
     * Converts multiple items to an Array from the response of the JSON response.
     */
    static String[][] multiArray;
    /**
     * One row per array element, holding its valueTag values in order; e.g. [{"a":"1","b":"2"}]
     * with {"a","b"} gives [["1","2"]]. An empty array gives zero rows, and any failure gives
     * null.
     */
    public static String[][] getMultiArray(String jsonString, String[] valueTag)  {
        multiArray = null;
        try
        {
            JSONArray j = new JSONArray(jsonString);
            multiArray = new String[j.length()][];
            for (int i=0; i<j.length(); i++)
            {
                String[] a = new String[valueTag.length];
                JSONObject obj = j.getJSONObject(i);
                for (int k=0; k<valueTag.length; k++) { a[k] = obj.getString(valueTag[k]); }
                multiArray[i] = a;
            }
        }
        catch (JSONException e)
        {
            Log.d("Test-MultiKeyArray", "Unable to parse the JSON response!");
            e.printStackTrace();
            multiArray = null;
        }
        return multiArray;
    }
    /**
     * plot JSON response
     */
    public static String[][] getMultiArray(String jsonString, String firstKey, String[] valueTag)  {
        // Same row layout, with the array taken from firstKey of an outer object; a missing
        // firstKey or any bad element gives null.
        multiArray = null;
        try
        {
            JSONObject jobj = new JSONObject(jsonString);
            JSONArray j = jobj.getJSONArray(firstKey);
            multiArray = new String[j.length()][];
            for (int i=0; i<j.length(); i++)
            {
                String[] a = new String[valueTag.length];
                JSONObject obj = j.getJSONObject(i);
                for (int k=0; k<valueTag.length; k++) { a[k] = obj.getString(valueTag[k]); }
                multiArray[i] = a;
            }
        }
        catch (JSONException e)
        {
            Log.d("Test-MultiKeyArrayName", "Unable to parse the JSON response!");
            e.printStackTrace();
            multiArray = null;
        }
        return multiArray;
    }
}
