/*
 * Describes one HTTP call whose JSON response becomes a T, and runs it through AQuery with an
 * optional file cache. Setters record headers, params, body entity, url and method and clear the
 * prepared flag. prepare() then derives the request headers, url, params and cache key once, until
 * a setter or invalidate clears the flag. dispatch copies those values into a ResponseCallback,
 * makes this object its transformer and calls AQuery.ajax, so transform turns the response bytes
 * into T. saveCache writes the class name before the Gson JSON so transform can tell cached data
 * from a server reply.
 */
package unnamed;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.Transformer;
import com.androidquery.util.AQUtility;
import com.androidquery.util.Constants;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.UnsupportedCharsetException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class HttpRequest<T> implements Transformer, Constants {
    /**
     * Bit flags that transform reads with a bitwise and, so they can be combined: 3 (1 | 2) first
     * takes the first value of the top object, then the first element of that array.
     */
    public static int OPTION_NONE = 0;
    public static int OPTION_UNWRAP_OBJECT = 1;
    public static int OPTION_UNWRAP_ARRAY = 2;
    /**
     * Shared by every instance; saveCache and transform both build their Gson from it, so dates
     * written to the cache use the same format they are read back with.
     */
    private static GsonBuilder gsonBuilder = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Filled by setHeaders and setParams; both stay null until a call with at least one full pair,
     * and getHeaders/getParams return them unless overridden.
     */
    private Map<String, String> headers;
    private Map<String, Object> params;
    private HttpEntity entity;
    private String relativeUrl;
    /**
     * requestUrl, cacheKey, requestHeaders and requestParams are outputs of prepare and are only
     * current while prepared is true.
     */
    private String requestUrl;
    private String cacheKey;
    private Class<T> type;
    /**
     * METHOD_DETECT stands for a method that is not yet decided. setEntity turns it into a post,
     * and prepare treats get, delete and an undecided method with no params and no entity as
     * url-parameter requests.
     */
    private int method = METHOD_DETECT;
    private ResponseCallback<T> callback;
    private Map<String, String> requestHeaders;
    private Map<String, Object> requestParams;
    /**
     * True once prepare has run; every setter except setCallback and setHandlerCallback resets it,
     * so the next read recomputes the derived fields.
     */
    private boolean prepared;
    private int options;

    /**
     * Only the first option is kept and any further varargs are ignored; with none the options are
     * OPTION_NONE, so transform converts the JSON as is.
     */
    public HttpRequest(Class<T> type, int... option) {
        this.type = type;
        this.options = option.length > 0 ? option[0] : OPTION_NONE;
        this.prepared = false;
    }

    public HttpRequest<T> setMethod(int method) {
        this.method = method;
        this.prepared = false;
        return this;
    }

    public int getMethod() {
        return method;
    }

    public HttpRequest<T> setUrl(String url) {
        this.relativeUrl = url;
        this.prepared = false;
        return this;
    }

    /**
     * Takes alternating keys and values and merges them into headers, replacing equal keys. An odd
     * last key has no value and is dropped, so ("a", "1", "b") stores only a=1. With fewer than
     * two arguments nothing changes, not even the prepared flag.
     */
    public HttpRequest<T> setHeaders(String...keyValuePairs) {
        if (keyValuePairs.length > 1) {
            if (headers == null) {
                headers = new HashMap<String, String>();
            }
            for (int i = 0; i < keyValuePairs.length - 1; i += 2) {
                headers.put(keyValuePairs[i], keyValuePairs[i + 1]);
            }
            this.prepared = false;
            return this;
        }
        return this;
    }

    /**
     * Same pairing as setHeaders, but keys are turned into strings with toString, so each key must
     * be non-null, and values stay objects until appendParams or AQuery uses them.
     */
    public HttpRequest<T> setParams(Object... nameValuePairs) {
        if (nameValuePairs.length > 1) {
            if (params == null) {
                params = new HashMap<String, Object>();
            }
            for (int i = 0; i < nameValuePairs.length - 1; i += 2) {
                params.put(nameValuePairs[i].toString(), nameValuePairs[i + 1]);
            }
            this.prepared = false;
            return this;
        }
        return this;
    }

    public HttpRequest<T> setEntity(HttpEntity postEntity) {
        this.entity = postEntity;
        // an entity turns an undecided method into a post
        if (postEntity != null && method == METHOD_DETECT) {
            method = METHOD_POST;
        }
        this.prepared = false;
        return this;
    }

    /**
     * getRootUrl, getHeaders and getParams are only read inside prepare, so a subclass whose
     * results from them change must call this to have them read again.
     */
    public void invalidate() {
        this.prepared = false;
    }

    /**
     * Serializes with a plain Gson, not the shared date-formatted builder, then sends it as a
     * UTF-8 application/json string body; like every body setter it can turn an undecided method
     * into a post.
     */
    public HttpRequest<T> setJsonBody(Object jsonBean) {
        return setStringBody(new Gson().toJson(jsonBean), "UTF-8", "application/json");
    }

    /**
     * Builds one JSON object from alternating names and values. A pair that JSONObject rejects is
     * printed and skipped, an odd last name is dropped, and fewer than two arguments leave the
     * body unchanged.
     */
    public HttpRequest<T> setJsonParams(Object... nameValuePairs) {
        if (nameValuePairs.length > 1) {
            JSONObject jsonObject = new JSONObject();
            for (int i = 0; i < nameValuePairs.length - 1; i += 2) {
                try {
                    jsonObject.put(nameValuePairs[i].toString(), nameValuePairs[i + 1]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return setStringBody(jsonObject.toString(), "UTF-8", "application/json");
        }
        return this;
    }

    /**
     * Same as setJsonParams but takes its pairs from a map, which must be non-null.
     */
    public HttpRequest<T> setJsonMap(Map<String, Object> map) {
        JSONObject jsonObject = new JSONObject();
        Set<Map.Entry<String, Object>> set = map.entrySet();
        for (Map.Entry<String, Object> entry : set) {
            try {
                jsonObject.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return setStringBody(jsonObject.toString(), "UTF-8", "application/json");
    }

    /**
     * The content type is set only from a non-empty first vararg. If the charset is not supported
     * the call returns without touching the entity, so the earlier body and method stay.
     */
    public HttpRequest<T> setStringBody(String postData, String charset, String... contentType) {
        try {
            StringEntity postEntity = new StringEntity(postData, charset);
            if (contentType.length > 0 && contentType[0] != null && contentType[0].length() > 0) {
                postEntity.setContentType(contentType[0]);
            }
            return setEntity(postEntity);
        } catch (UnsupportedCharsetException e) {
            return this;
        }
    }

    /**
     * Sends the text gzip-compressed in an entity whose length is the compressed byte count, not
     * the text length; the content type follows the same rule as setStringBody.
     */
    public HttpRequest<T> setGzipBody(String postData, String charset, String... contentType) {
        // 把数据压缩为gzip
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            GZIPOutputStream out = new GZIPOutputStream(baos);
            out.write(postData.getBytes(charset));
            out.close();
            baos.close();
        } catch (IOException e) {
            // An unsupported charset or a write error only prints the trace, and the request goes
            // on with whatever bytes the buffer holds.
            e.printStackTrace();
        }
        byte[] zipArr = baos.toByteArray();
        // 创建请求实体
        InputStreamEntity postEntity = new InputStreamEntity(new ByteArrayInputStream(zipArr), zipArr.length);
        if (contentType.length > 0 && contentType[0] != null && contentType[0].length() > 0) {
            postEntity.setContentType(contentType[0]);
        }
        return setEntity(postEntity);
    }

    public HttpRequest<T> setCallback(ResponseCallback<T> callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Replaces any earlier callback with a new ResponseCallback set up through AQuery's
     * handler(handler, callback), which reports to the named method on handler.
     */
    public HttpRequest<T> setHandlerCallback(Object handler, String callback) {
        this.callback = (ResponseCallback<T>) new ResponseCallback<T>().handler(handler, callback);
        return this;
    }

    public ResponseCallback<T> getCallback() {
        return this.callback;
    }

    public String getRequestUrl() {
        prepare();
        return requestUrl;
    }

    public String getCacheKey() {
        prepare();
        return cacheKey;
    }

    /**
     * Looks for an existing cache file for the cache key in cache directory 0, then in directory
     * 1. Only when includeNonExist[0] is true does a miss fall back to the path in directory 0
     * where a new file would go; otherwise a miss returns null.
     */
    public File getCacheFile(boolean... includeNonExist) {
        String cacheUrl = getCacheKey();
        File file = AQUtility.getExistedCacheByUrl(AQUtility.getCacheDir(AQUtility.getContext(), 0), cacheUrl);
        if (file == null) {
            file = AQUtility.getExistedCacheByUrl(AQUtility.getCacheDir(AQUtility.getContext(), 1), cacheUrl);
            if (file == null && (includeNonExist.length > 0 && includeNonExist[0]))
                file = AQUtility.getCacheFile(AQUtility.getCacheDir(AQUtility.getContext(), 0), cacheUrl);
        }
        return file;
    }

    /**
     * expire is in milliseconds: below zero always misses, zero accepts any age, and otherwise a
     * file older than expire misses, so with expire 60000 a file written 90 s ago returns null. A
     * hit is decoded through transform with the given charset, default UTF-8, and any failure
     * while reading or decoding returns null.
     */
    public T getCache(long expire, String... encoding) {
        if (expire < 0) return null;
        File file = getCacheFile();
        if (file == null)
            return null;
        if (expire != 0 && System.currentTimeMillis() - file.lastModified() > expire)
            return null;
        try {
            String charset = encoding.length > 0 ? encoding[0] : "UTF-8";
            byte[] cacheByte = AQUtility.toBytes(new FileInputStream(file));
            return transform(getCacheKey(), type, charset, cacheByte, new AjaxStatus());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns false when value is null, no file can be found or made, or the charset is
     * unsupported.
     */
    public boolean saveCache(T value, String... encoding) {
        try {
            File file = getCacheFile(true);
            if (value == null || file == null) {
                return false;
            }
            // An existing file keeps its old timestamp after the rewrite, so saving does not make
            // a stale entry look fresh to the expire checks; a new file gets the current time.
            long lastModified;
            if (file.exists())
                lastModified = file.lastModified();
            else
                lastModified = System.currentTimeMillis();
            String charset = encoding.length > 0 ? encoding[0] : "UTF-8";
            // The class name prefix, as in pkg.Foo{"a":1}, is what transform looks for to skip the
            // unwrap options, since the cached JSON already holds the unwrapped value.
            byte[] json = (type.getName() + gsonBuilder.create().toJson(value)).getBytes(charset);
            AQUtility.write(file, json);
            file.setLastModified(lastModified);
            return true;
        } catch (UnsupportedEncodingException e) {
            return false;
        }
    }

    /**
     * True when a cache file exists, whatever its age, since expire 0 skips the age check.
     */
    public boolean isCacheValid() {
        return !isCacheExpired(0);
    }

    /**
     * Uses the same expire rules as getCache but only checks the file, without reading it.
     */
    public boolean isCacheExpired(long expire) {
        if (expire < 0)
            return true;
        File file = getCacheFile();
        if (file == null)
            return true;
        if (expire != 0 && System.currentTimeMillis() - file.lastModified() > expire)
            return true;
        return false;
    }

    /**
     * Zero or below deletes the file. Otherwise a file younger than expire is backdated to exactly
     * expire old, so a later check with the same expire finds it expired; with expire 600000 a
     * file 2 minutes old is set to 10 minutes old. Older files are left alone.
     */
    public void trimCache(long expire) {
        File file = getCacheFile();
        if (file != null) {
            if (expire <= 0) {
                file.delete();
            } else if (System.currentTimeMillis() - file.lastModified() < expire) {
                file.setLastModified(System.currentTimeMillis() - expire);
            }
        }
    }

    /**
     * Does nothing without a callback, since isFinished then reports true.
     */
    public void loadIfNeeded() {
        if (!isFinished())
            callback.load();
    }

    public T getResult() {
        return callback == null ? null : callback.getResult();
    }

    public AjaxStatus getStatus() {
        return callback == null ? null : callback.getStatus();
    }

    /**
     * A request with no callback counts as finished and not running.
     */
    public boolean isFinished() {
        return callback == null || callback.isFinished();
    }

    public boolean isRunning() {
        return callback != null && callback.isRunning();
    }

    /**
     * A callback whose status is set and is not 200 blocks a new dispatch and false is returned;
     * that callback stays until a new one is set. Passing expire turns on AQuery's file cache with
     * that age, and true means the request was handed to AQuery.
     */
    public boolean execute(AQuery executor, long... expire) {
        if (callback == null)
            callback = new ResponseCallback<T>();
        if (callback.getStatus() != null && callback.getStatus().getCode() != 200) {
            return false;
        }
        if (expire.length > 0)
            callback.fileCache(true).expire(expire[0]);
        dispatch(executor, callback);
        return true;
    }

    /**
     * The three branches below differ in where params go and what the cache key is. In each,
     * requestUrl is assigned before resolveUrl is called, because the default resolveUrl returns
     * requestUrl.
     */
    protected void prepare() {
        if (prepared) return;
        // Because the flag is set first, a hook that calls getRequestUrl or getCacheKey during
        // this run returns at once with the values assigned so far, without recursing.
        prepared = true;
        requestHeaders = getHeaders();
        String url = buildUrl();
        Map<String, Object> params = getParams();
        // get, delete and an undecided method without params or entity send the params in the url
        if (method == METHOD_GET
                || method == METHOD_DELETE
                || (method == METHOD_DETECT && params == null && entity == null)) {
            requestParams = null;
            requestUrl = appendParams(url, params);
            cacheKey = resolveUrl(url, params);
        } else if (entity == null) {
            requestParams = params;
            requestUrl = url;
            cacheKey = resolveUrl(url, params);
        } else {
            // The entity travels inside the params map under the POST_ENTITY key, and its content
            // type is copied into the headers.
            requestParams = new HashMap<String, Object>();
            requestParams.put(POST_ENTITY, entity);
            Header contentType = entity.getContentType();
            if (contentType != null) {
                // Unless getHeaders is overridden, requestHeaders is the headers map itself, so
                // the content type entry stays in headers for later prepares.
                if(requestHeaders == null)
                    requestHeaders = new HashMap<String, String>();
                requestHeaders.put(contentType.getName(), contentType.getValue());
            }
            // Here any params go into the url query while the entity is the body.
            requestUrl = appendParams(url, params);
            cacheKey = resolveUrl(url, params);
        }
    }

    /**
     * Prepares first so the derived fields match the current setters. Headers with a null or empty
     * name are skipped, and null values become empty strings.
     */
    protected void dispatch(AQuery executor, final ResponseCallback<T> callback) {
        prepare();
        if (requestHeaders != null) {
            for (Map.Entry<String, String> entry : requestHeaders.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (key == null || key.length() == 0)
                    continue;
                if (value == null)
                    value = "";
                callback.header(key, value);
            }
        }
        // AQuery fetches networkUrl but caches under url, so the fetched url and the cache key may
        // differ. The method is passed as is, METHOD_DETECT included, and transformer(this) routes
        // the response bytes through transform.
        callback.method(method)
                .networkUrl(requestUrl)
                .url(cacheKey)
                .params(requestParams)
                .type(type)
                .transformer(this);

        executor.ajax(callback);
    }

    /**
     * Hook for subclasses; the default null makes buildUrl use the relative url alone.
     */
    protected String getRootUrl() {
        return null;
    }

    /**
     * Joins the root and the relative url with exactly one slash: "a/" + "/b" and "a" + "b" both
     * give "a/b". If the relative url is null or empty the root is returned as is, which may be
     * null.
     */
    protected String buildUrl() {
        String rootUrl = getRootUrl();
        String url;
        if (relativeUrl == null || relativeUrl.length() == 0)
            url = rootUrl;
        else if (rootUrl == null || rootUrl.length() == 0)
            url = relativeUrl;
        else if (rootUrl.endsWith("/") || relativeUrl.startsWith("/"))
            if (rootUrl.endsWith("/") && relativeUrl.startsWith("/"))
                url = rootUrl + relativeUrl.substring(1);
            else
                url = rootUrl + relativeUrl;
        else
            url = rootUrl + "/" + relativeUrl;
        return url;
    }

    protected Map<String, String> getHeaders() {
        return headers;
    }

    protected Map<String, Object> getParams() {
        return params;
    }

    /**
     * Appends params as a query string: a url without ? gets one, and a url with a query that
     * doesn't end in & gets a &. Names are trimmed but not encoded, values are trimmed and
     * URL-encoded as UTF-8, a null value gives an empty value, and empty names are skipped.
     * "a?x=1" with {k=" v w "} gives "a?x=1&k=v+w". Pair order follows the map's iteration order.
     */
    protected String appendParams(String url, Map<String, Object> params) {
        if (params == null || params.isEmpty())
            return url;
        StringBuilder sb = new StringBuilder(url);
        if (sb.indexOf("?") < 0) {
            sb.append('?');
        } else if (sb.charAt(sb.length() - 1) != '&') {
            sb.append('&');
        }
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            String name = entry.getKey();
            Object value = entry.getValue();
            if (name == null || name.length() == 0)
                continue;
            sb.append(name.trim());
            sb.append('=');
            if (value != null) {
                try {
                    sb.append(URLEncoder.encode(value.toString().trim(), "UTF-8"));
                } catch (UnsupportedEncodingException ignored) {
                }
            }
            sb.append('&');
        }
        // Removes the & left after the last pair, or the one added earlier when every name was
        // skipped.
        if (sb.charAt(sb.length() - 1) == '&')
            sb.deleteCharAt(sb.length() - 1);
        url = sb.toString();
        return url;
    }

    /**
     * Hook for the cache key; the default ignores both arguments and returns requestUrl, so it
     * must run after requestUrl is set.
     */
    protected String resolveUrl(String url, Map<String, Object> params) {
        return requestUrl;
    }

    /**
     * Hook for the parsing step; decodes the bytes with the given encoding and parses the whole
     * text as one JSON value.
     */
    protected JsonElement parseJson(byte[] data, String encoding) throws Exception {
        return new JsonParser().parse(new String(data, encoding));
    }

    /**
     * The method's own type parameter T and its type argument are used here, not the class's;
     * AQuery passes the type set in dispatch. Text that starts with the class name is data from
     * saveCache and goes straight to Gson after the prefix. Any other text is parsed, optionally
     * unwrapped, then converted.
     */
    @Override
    public <T> T transform(String url, Class<T> type, String encoding, byte[] data, AjaxStatus status) {
        try {
            String dataString = new String(data, encoding);
            if (dataString.startsWith(type.getName())) {
                return gsonBuilder.create().fromJson(dataString.substring(this.type.getName().length()), type);
            }
            JsonElement json = parseJson(data, encoding);
            if (json == null)
                return null;
            // Takes the value of the first entry of the top-level object, so {"data":{...}}
            // becomes the inner object. An empty object gives null, and a non-object throws and
            // ends in the catch.
            if ((options & OPTION_UNWRAP_OBJECT) != 0) {
                Set<Map.Entry<String, JsonElement>> entries = json.getAsJsonObject().entrySet();
                if (entries.size() == 0)
                    return null;
                json = entries.iterator().next().getValue();
                if (json == null)
                    return null;
            }

            // Takes the first element, so with both flags {"list":[{"a":1}]} becomes {"a":1}; an
            // empty array gives null.
            if ((options & OPTION_UNWRAP_ARRAY) != 0) {
                JsonArray array = json.getAsJsonArray();
                if (array.size() == 0)
                    return null;
                json = array.get(0);
                if (json == null)
                    return null;
            }

            return gsonBuilder.create().fromJson(json, type);
        } catch (Exception e) {
            AQUtility.debug("transform Exception : cls=" + type + " url=" + url);
            AQUtility.debug(e);
            AQUtility.debug("data", data != null ? new String(data) : "null");
            return null;
        }
    }
}
