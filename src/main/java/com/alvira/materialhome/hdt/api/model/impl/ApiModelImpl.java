/*
 * Wraps each backend endpoint as a method that fills an ordered parameter map, signs it with
 * createSign, and hands it to callApi. callApi runs on a high-priority worker thread from
 * GeekThreadManager, posts the parameters as a form body through OkHttp's asynchronous enqueue,
 * parses the JSON reply with Gson into the result class the caller named, and delivers either
 * onComplected or onFailed to the ApiListener on the Android main thread. Callers must supply a
 * timestamp string for every call, and the "sign" entry must be the last one added so that it
 * covers every other parameter.
 */
package com.alvira.materialhome.hdt.api.model.impl;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pelvivel.thread.GeekThreadManager;
import com.pelvivel.thread.ThreadPriority;
import com.pelvivel.thread.ThreadType;
import com.pelvivel.thread.task.GeekThread;
import com.alvira.materialhome.hdt.api.ApiListener;
import com.alvira.materialhome.hdt.api.model.IApiModel;
import com.alvira.materialhome.hdt.bean.apiResponse.BaseConfigRes;
import com.alvira.materialhome.hdt.bean.apiResponse.CallResult;
import com.alvira.materialhome.hdt.bean.apiResponse.CancleOrderRes;
import com.alvira.materialhome.hdt.bean.apiResponse.FujinTruckBeanRes;
import com.alvira.materialhome.hdt.bean.apiResponse.GetCarTypeListRes;
import com.alvira.materialhome.hdt.bean.apiResponse.GetCompanyListRes;
import com.alvira.materialhome.hdt.bean.apiResponse.GetGoodsListRes;
import com.alvira.materialhome.hdt.bean.apiResponse.GetGoodsZCListRes;
import com.alvira.materialhome.hdt.bean.apiResponse.GetMyOrderListRes;
import com.alvira.materialhome.hdt.bean.apiResponse.GetTrucklicListRes;
import com.alvira.materialhome.hdt.bean.apiResponse.LoginRes;
import com.alvira.materialhome.hdt.bean.apiResponse.MyDriverListRes;
import com.alvira.materialhome.hdt.bean.apiResponse.MyLineListRes;
import com.alvira.materialhome.hdt.bean.apiResponse.OpenLockRes;
import com.alvira.materialhome.hdt.bean.apiResponse.OrderDetailRes;
import com.alvira.materialhome.hdt.bean.apiResponse.PriceCalculationRes;
import com.alvira.materialhome.hdt.bean.apiResponse.ReceivePersonRes;
import com.alvira.materialhome.hdt.common.Constant;
import com.alvira.materialhome.hdt.common.GsonUtil;
import com.alvira.materialhome.hdt.common.MD5;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 接口调取
 */
public class ApiModelImpl implements IApiModel {

    //接口地址
    private String apiBaseUrl = "http://203.0.113.10:81/inc/";
    /**
     * One OkHttp client per instance, built in either constructor with 10-second connect and write
     * timeouts and a 30-second read timeout; every request from this instance shares its
     * connection pool.
     */
    private OkHttpClient okHttpClient;
    /**
     * Static, so every ApiModelImpl instance posts its callbacks through the same main-thread
     * Handler.
     */
    private static Handler mainHandler;

    /**
     * Creates the Handler on first use and binds it to Looper.getMainLooper(), so each Runnable
     * posted from the OkHttp callback runs on the UI thread no matter which thread calls this.
     */
    private static Handler getMainHandler(){
        if(mainHandler == null){
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * The "hdt.api" system property, when set, replaces the built-in base URL; otherwise the field
     * initializer's value stays.
     */
    public ApiModelImpl(){
        apiBaseUrl = System.getProperty("hdt.api", apiBaseUrl);
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Precedence is system property "hdt.api", then a non-empty url argument, then the built-in
     * default; an empty string keeps the default. url must not be null, because url.equals("") is
     * called on it directly.
     */
    public ApiModelImpl(String url){
        if(!url.equals("")){
            apiBaseUrl = url;
        }
        apiBaseUrl = System.getProperty("hdt.api", apiBaseUrl);
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * 创建sign：按参数名排序后拼接参数值和密钥，再取MD5
     */
    private String createSign(final LinkedHashMap<String, String> paramsMap) {
        // With no parameters the sign is the MD5 of Constant.Md5Key alone; every endpoint here
        // adds at least a timestamp first, so this branch is only the fallback for an empty map.
        String returnStr = MD5.encode(Constant.Md5Key);
        if(paramsMap.size() > 0){
            List<Map.Entry<String, String>> mappingList = new ArrayList<Map.Entry<String, String>>(paramsMap.entrySet());
            // Sorting uses String.compareTo on keys, which is case-sensitive and compares
            // character codes, so upper-case keys sort before lower-case ones. For example,
            // "timestamp" sorts before "type" because 'i' comes before 'y'.
            Collections.sort(mappingList,new Comparator<Map.Entry<String,String>>(){
                @Override
                public int compare(Map.Entry<String,String> mapping1,Map.Entry<String,String> mapping2){
                    return mapping1.getKey().compareTo(mapping2.getKey());
                }
            });
            String tString = "";
            // Only values are concatenated, in key order, with no separator and no keys. For
            // type=2 and timestamp="1700", the sorted order is timestamp, then type, giving
            // "17002". A null value would be appended as the text "null".
            for(Map.Entry<String,String> mapping:mappingList){
                tString += mapping.getValue();
            }
            // The key is appended after the joined values, so the hash input is "17002" + Md5Key
            // in the example above. The caller stores the result under "sign" after this returns,
            // so the sign never covers itself.
            returnStr = MD5.encode(tString + Constant.Md5Key);
        }
        return returnStr;
    }

    /**
     * 调用API
     * @param apiName 接口名
     * @param params 参数
     * @param listener 回调接口
     */
    private void callApi(final String apiName, final LinkedHashMap<String,String> params, final Class<?> classOfT, final ApiListener listener){
        // Request building happens on a GeekThread with HIGH priority, so callers return
        // immediately. Results never come back on this thread, because the OkHttp call below is
        // enqueued as well.
        GeekThreadManager.getInstance().execute(new GeekThread(ThreadPriority.HIGH) {
            @Override
            public void run() {
                super.run();
                // apiName is a query string such as "?c=Public&a=GetConfig", appended verbatim, so
                // the base URL must end exactly where the query string should begin.
                String url = apiBaseUrl + apiName;

                if (url.startsWith("http://") || url.startsWith("https://")) {
                    FormBody.Builder formBuilder = new FormBody.Builder();
                    //添加参数
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        // Fields are added in the map's insertion order, so "sign" goes last in
                        // the body; the server receives every key, including the ones that only
                        // shaped the sign.
                        formBuilder.add(e.getKey(), e.getValue());
                    }
                    FormBody formBody = formBuilder.build();
                    Log.e("test", "接口地址：" + url);
                    Request request = new Request.Builder().url(url).post(formBody).build();

                    // enqueue sends the request on OkHttp's own dispatcher threads, so onFailure
                    // and onResponse run off the main thread until they post to the Handler.
                    okHttpClient.newCall(request).enqueue(new Callback(){
                        @Override
                        public void onFailure(Call call, final IOException e) {
                            Log.e("zfq","onFailure: "+e.getMessage());
                            // onFailure covers transport errors such as timeouts or refused
                            // connections; the IOException message is the only detail passed to
                            // the listener.
                            getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    try{
                                        // A null listener is allowed; the call still runs and the
                                        // result is dropped.
                                        if(listener!=null)listener.onFailed(e.getMessage());
                                    }catch (Exception ex){
                                        ex.printStackTrace();
                                    }
                                }
                            });
                        }
                        @Override
                        public void onResponse(Call call, final Response response) throws IOException {
                            // The body is read completely here, off the main thread, for any HTTP
                            // status. A literal "truck_info":false becomes "truck_info":null, so
                            // Gson can leave an object-typed truck_info field empty instead of
                            // failing on a boolean.
                            final String str = response.body().string().replaceAll("\"truck_info\":false","\"truck_info\":null");//这里里面的内容是服务器返回来的JsonString的数据
                            Log.e("test", "接口调用返回===" + str);
                            getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    CallResult callResult = null;
                                    try{
                                        // classOfT must be CallResult or a subclass. A reply that
                                        // Gson cannot parse, or one that parses to a different
                                        // type, throws inside this try, leaves callResult null,
                                        // and turns into a failure.
                                        callResult = (CallResult) GsonUtil.json2Object(str, classOfT);
                                    }catch (Exception ex){
                                        ex.printStackTrace();
                                    }
                                    try{
                                        // An error page or an empty body reaches the caller as a failure.
                                        if(listener!=null){
                                            // A null result is reported with the HTTP status code,
                                            // for example "服务器返回错误：500". A parsed result goes to
                                            // onComplected even when its own fields describe a
                                            // server-side error.
                                            if(callResult == null)listener.onFailed("服务器返回错误：" + response.code());
                                            else listener.onComplected(callResult);
                                        }
                                    }catch (Exception ex){
                                        // Exceptions thrown by the listener are printed and
                                        // swallowed here, so a crash in UI callback code cannot
                                        // escape the posted Runnable.
                                        ex.printStackTrace();
                                    }
                                }
                            });
                        }
                    });
                }
            }
        }, ThreadType.NORMAL_THREAD);
    }

    @Override
    public void cancelLoading() {

    }

    @Override
    public void getBaseConfig(String token, String timestamp, final ApiListener listener) {
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        paramsMap.put("timestamp", timestamp);
        // The token argument is not put into the map, so the sign covers only the timestamp:
        // MD5(timestamp + key).
        paramsMap.put("sign", createSign(paramsMap));
        Log.i("接口调===", "getBaseConfig");
        String apiName = "?c=Public&a=GetConfig";
        callApi(apiName, paramsMap, BaseConfigRes.class, listener);
    }

    @Override
    public void getCompanyList(int type,String timestamp, final ApiListener listener) {
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        // "" + type turns the int into its decimal text, so type=3 is sent and signed as "3".
        paramsMap.put("type",""+type);
        paramsMap.put("timestamp", timestamp);
        paramsMap.put("sign", createSign(paramsMap));
        Log.i("接口调===", "getCompanyList");
        String apiName = "?c=Public&a=getCompanyList";
        callApi(apiName, paramsMap, GetCompanyListRes.class, listener);
    }

    @Override
    public void getMyCompanyList(String token, String timestamp, ApiListener listener) {
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        // "" + token sends the text "null" when token is null, and that text also enters the sign.
        paramsMap.put("token",""+token);
        paramsMap.put("timestamp", timestamp);
        paramsMap.put("sign", createSign(paramsMap));
        Log.i("接口调===", "getMyCompanyList");
        String apiName = "?c=publicLogin&a=getMyCompany";
        callApi(apiName, paramsMap, GetCompanyListRes.class, listener);
    }

    @Override
    public void forgetPassword(String phone,String new_pass,String vercode, String timestamp, final ApiListener listener) {
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        paramsMap.put("phone", phone);
        paramsMap.put("new_pass", new_pass);
        paramsMap.put("vercode",vercode);
        paramsMap.put("timestamp", timestamp);
        // Sorted key order for the sign is new_pass, phone, timestamp, vercode, so the hash input
        // is new_pass + phone + timestamp + vercode + key.
        paramsMap.put("sign", createSign(paramsMap));
        Log.i("接口调===", "forgetPassword");
        String apiName = "?c=Public&a=forgetPassword";
        callApi(apiName, paramsMap, GetCompanyListRes.class, listener);
    }

    @Override
    public void getVerCode(String phone,int type,String timestamp, final ApiListener listener) {
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        paramsMap.put("phone", phone);
        paramsMap.put("type",""+type);
        paramsMap.put("timestamp", timestamp);
        paramsMap.put("sign", createSign(paramsMap));
        Log.i("接口调===", "getVerCode");
        String apiName = "?c=Public&a=getVerCode";
        // Parsed into the base CallResult, which carries only the fields common to every reply.
        callApi(apiName, paramsMap, CallResult.class, listener);
    }

    public void updateRegistrationid(String registrationid,String token, String timestamp, ApiListener listener) {
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        paramsMap.put("registrationid", registrationid);
        paramsMap.put("token",token);
        paramsMap.put("timestamp", timestamp);
        // Sorted order for the sign is registrationid, timestamp, token.
        paramsMap.put("sign", createSign(paramsMap));
        Log.i("接口调===", "updateRegistrationid");
        String apiName = "?c=publicLogin&a=updateRegistrationid";
        callApi(apiName, paramsMap, CallResult.class, listener);
    }

    @Override
    public void feedback(String token, String msg, String contact, String contact_name, int client, String timestamp, final ApiListener listener) {
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        paramsMap.put("msg", msg);
        paramsMap.put("token",token);
        paramsMap.put("contact",contact);
        paramsMap.put("contact_name",contact_name);
        // client is sent as decimal text. The sorted sign order is client, contact, contact_name,
        // msg, timestamp, token.
        paramsMap.put("client", client+"");
        paramsMap.put("timestamp", timestamp);
        paramsMap.put("sign", createSign(paramsMap));
        Log.i("接口调===", "feedback");
        String apiName = "?c=publicLogin&a=feedback";
        callApi(apiName, paramsMap, CallResult.class, listener);
    }

    @Override
    public void getTruckLic(String truck_lic,String timestamp, ApiListener listener) {
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        paramsMap.put("truck_lic", truck_lic);
        paramsMap.put("timestamp", timestamp);
        // Sign input is truck_lic + timestamp + key, in sorted key order.
        paramsMap.put("sign", createSign(paramsMap));
        Log.i("接口调===", "getTruckLic");
        String apiName = "?c=Public&a=getTruckLic";
        callApi(apiName, paramsMap, GetTrucklicListRes.class, listener);
    }

    @Override
    public void getGoodsListByZC(String token, String memo , int page,int row,String timestamp, ApiListener listener){
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        paramsMap.put("token", token);
        paramsMap.put("page", page+"");
        paramsMap.put("row", row+"");
        // The memo argument is sent under the key company_code, type is fixed to "1", and memo is
        // sent as an empty string. The empty value adds nothing to the sign string, but the key is
        // still posted.
        paramsMap.put("company_code", memo);
        paramsMap.put("timestamp", timestamp);
        paramsMap.put("type", 1 + "");
        paramsMap.put("memo", "");
        paramsMap.put("sign", createSign(paramsMap));
        Log.i("接口调===", "getGoodsList");
        String apiName = "?c=PublicLogin&a=getGoodsList";
        callApi(apiName, paramsMap, GetGoodsZCListRes.class, listener);
    }

    @Override
    public void getGoodsList(String token,int type, String memo,String company_code, int page, int row, String timestamp, ApiListener listener) {
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        paramsMap.put("token", token);
        paramsMap.put("page", page+"");
        paramsMap.put("row", row+"");
        paramsMap.put("company_code", company_code);
        paramsMap.put("timestamp", timestamp);
        paramsMap.put("type", type + "");
        // memo is only sent, and only signed, when type is 1. For any other type the body has no
        // memo field, and the sign covers company_code, page, row, timestamp, token and type.
        if(type == 1) {
            paramsMap.put("memo", "" + memo);
        }
        paramsMap.put("sign", createSign(paramsMap));
        Log.i("接口调===", "getGoodsList");
        String apiName = "?c=PublicLogin&a=getGoodsList";
        callApi(apiName, paramsMap, GetGoodsListRes.class, listener);
    }

    @Override
    public void getCarTypeList(String token, String goodslist, String timestamp, ApiListener listener) {
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        paramsMap.put("token", token);
        // goodslist is passed through unchanged as one string; any list encoding is the caller's
        // job.
        paramsMap.put("goodslist", goodslist);
        paramsMap.put("timestamp", timestamp);
        paramsMap.put("sign", createSign(paramsMap));
        Log.i("接口调===", "getCarTypeList");
        String apiName = "?c=PublicLogin&a=getCarTypeList";
        callApi(apiName, paramsMap, GetCarTypeListRes.class, listener);
    }

    @Override
    public void updateMyInfo(String token,String value, int type, String timestamp, ApiListener listener){
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        paramsMap.put("token", token);
        paramsMap.put("value",value);
        // Sorted sign order is timestamp, token, type, value.
        paramsMap.put("type", type+"");
        paramsMap.put("timestamp", timestamp);
        paramsMap.put("sign", createSign(paramsMap));
        Log.i("接口调===", "updateMyInfo");
        String apiName = "?c=Public&a=updateMyInfo";
        callApi(apiName, paramsMap, CallResult.class, listener);
    }

    @Override
    public void orderDetail(String order_no,String token, String timestamp, ApiListener listener) {
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        paramsMap.put("order_no", order_no);
        paramsMap.put("token",token);
        paramsMap.put("timestamp", timestamp);
        // Sorted sign order is order_no, timestamp, token.
        paramsMap.put("sign", createSign(paramsMap));
        Log.i("接口调===", "orderDetail");
        String apiName = "?c=publicLogin&a=orderDetail";
        callApi(apiName, paramsMap, OrderDetailRes.class, listener);
    }

    @Override
    public void queryOrderState(String order_no,String token, String timestamp, ApiListener listener) {
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        paramsMap.put("order_no", order_no);
        paramsMap.put("token",token);
        paramsMap.put("timestamp", timestamp);
        paramsMap.put("sign", createSign(paramsMap));
        String apiName = "?c=Public&a=queryOrderState";
        // Reuses OrderDetailRes for the state query. It sends the same three fields as orderDetail
        // but calls a different action.
        callApi(apiName, paramsMap, OrderDetailRes.class, listener);
    }

    @Override
    public void loginAuto(int client, String token, String timestamp, ApiListener listener) {
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        paramsMap.put("client", client + "");
        paramsMap.put("token",token);
        paramsMap.put("timestamp", timestamp);
        // Sorted sign order is client, timestamp, token. client is sent as decimal text.
        paramsMap.put("sign", createSign(paramsMap));
        String apiName = "?c=PublicLogin&a=loginAuto";
        callApi(apiName, paramsMap, LoginRes.class, listener);
    }

    @Override
    public void loginUser(int login_type, String  username, String password, String phone, String vercode, int client, String timestamp, ApiListener listener) {
        Log.e("test","调用登录");
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        paramsMap.put("login_type",login_type+"");
        paramsMap.put("username", username);
        paramsMap.put("password", password);
        paramsMap.put("phone", phone);
        paramsMap.put("vercode", vercode);
        paramsMap.put("client",client+"");
        paramsMap.put("timestamp", timestamp);
        // Sorted sign order is client, login_type, password, phone, timestamp, username, vercode.
        // Null string arguments would be signed as the text "null".
        paramsMap.put("sign", createSign(paramsMap));
        String apiName = "?c=user&a=loginUser";
        callApi(apiName, paramsMap, LoginRes.class, listener);
    }

    @Override
    public void loginDriver(String truck_lic, String phone, String vercode, int client, String timestamp, ApiListener listener) {
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        paramsMap.put("truck_lic", truck_lic);
        paramsMap.put("phone", phone);
        paramsMap.put("vercode", vercode);
        paramsMap.put("client",client+"");
        paramsMap.put("timestamp", timestamp);
        paramsMap.put("sign", createSign(paramsMap));
        // Sorted sign order is client, phone, timestamp, truck_lic, vercode.
        String apiName = "?c=Public&a=loginDriver";
        callApi(apiName, paramsMap, LoginRes.class, listener);
    }

    @Override
    public void regeditUser(String phone, String password, String company_code, String vercode, String nickname, String timestamp, ApiListener listener) {
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        paramsMap.put("password", password);
        paramsMap.put("phone", phone);
        paramsMap.put("vercode", vercode);
        // The company_code argument is posted under the key company_id, and that key name sets its
        // place in the sign order.
        paramsMap.put("company_id",company_code);
        paramsMap.put("nickname", nickname);
        paramsMap.put("timestamp", timestamp);
        paramsMap.put("sign", createSign(paramsMap));
        String apiName = "?c=user&a=regedituser";
        callApi(apiName, paramsMap, CallResult.class, listener);
    }

    @Override
    public void myOrderList(int order_state, int page, int row, String token, String timestamp, ApiListener listener) {
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        // order_state, page and row go out as decimal text. The sorted sign order is order_state,
        // page, row, timestamp, token.
        paramsMap.put("order_state", order_state + "");
        paramsMap.put("page", page + "");
        paramsMap.put("row", row + "");
        paramsMap.put("token", token);
        paramsMap.put("timestamp", timestamp);
        paramsMap.put("sign", createSign(paramsMap));
        Log.i("接口调===", "myOrderList");
        String apiName = "?c=UserLogin&a=myOrderList";
        callApi(apiName, paramsMap, GetMyOrderListRes.class, listener);
    }

    @Override
    public void myReceivingList(int order_state, int page, int row, String token, String timestamp, ApiListener listener){
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        paramsMap.put("order_state", order_state + "");
        paramsMap.put("page", page + "");
        paramsMap.put("row", row + "");
        paramsMap.put("token", token);
        paramsMap.put("timestamp", timestamp);
        paramsMap.put("sign", createSign(paramsMap));
        Log.i("接口调===", "myReceivingList");
        String apiName = "?c=UserLogin&a=myReceivingList";
        // Shares GetMyOrderListRes and the parameter set of myOrderList; only the action name
        // differs.
        callApi(apiName, paramsMap, GetMyOrderListRes.class, listener);
    }

    @Override
    public void orderFinished(String order_no, String token, String timestamp, ApiListener listener) {
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        paramsMap.put("order_no", order_no);
        paramsMap.put("token", token);
        paramsMap.put("timestamp", timestamp);
        paramsMap.put("sign", createSign(paramsMap));
        Log.i("接口调===", "orderFinished");
        String apiName = "?c=UserLogin&a=orderFinished";
        // Sorted sign order is order_no, timestamp, token.
        callApi(apiName, paramsMap, CallResult.class, listener);
    }

    @Override
    public void openLock(String order_no, String token, String timestamp, ApiListener listener) {
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        paramsMap.put("order_no", order_no);
        paramsMap.put("token", token);
        paramsMap.put("timestamp", timestamp);
        // type is always "1" for this call; it is posted and included in the sign like any other
        // value.
        paramsMap.put("type", 1 + "");
        paramsMap.put("sign", createSign(paramsMap));
        Log.i("接口调===", "openLock");
        String apiName = "?c=UserLogin&a=openLock";
        callApi(apiName, paramsMap, OpenLockRes.class, listener);
    }

    @Override
    public void myReveOrderList(int order_state, int page, int row, String token, String timestamp, ApiListener listener) {
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        paramsMap.put("order_state", order_state + "");
        paramsMap.put("page", page + "");
        paramsMap.put("row", row + "");
        paramsMap.put("token", token);
        paramsMap.put("timestamp", timestamp);
        paramsMap.put("sign", createSign(paramsMap));
        Log.i("接口调===", "myReveOrderList");
        String apiName = "?c=UserLogin&a=myReveOrderList";
        // Same parameters and result class as myOrderList, sent to the myReveOrderList action.
        callApi(apiName, paramsMap, GetMyOrderListRes.class, listener);
    }

    @Override
    public void commentDriver(String order_no, int star_num,  String token, String timestamp, ApiListener listener) {
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        paramsMap.put("order_no", order_no);
        // star_num is sent as decimal text, with no range check in this method.
        paramsMap.put("star_num", star_num + "");
        paramsMap.put("token", token);
        paramsMap.put("timestamp", timestamp);
        paramsMap.put("sign", createSign(paramsMap));
        Log.i("接口调===", "commentDriver");
        String apiName = "?c=UserLogin&a=commentDriver";
        callApi(apiName, paramsMap, CallResult.class, listener);
    }

    @Override
    public void myCollectLineList(String token, String timestamp, ApiListener listener) {
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        paramsMap.put("token", token);
        paramsMap.put("timestamp", timestamp);
        paramsMap.put("sign", createSign(paramsMap));
        Log.i("接口调===", "myCollectLineList");
        String apiName = "?c=UserLogin&a=myCollectLineList";
        // Only token and timestamp are signed, in that sorted order.
        callApi(apiName, paramsMap, MyLineListRes.class, listener);
    }

    @Override
    public void getMyDriverList(String driver_id, String token, String timestamp, ApiListener listener) {
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        // A null driver_id becomes an empty string, which is posted but adds nothing to the sign
        // string.
        paramsMap.put("driver_id", driver_id == null ? "" : driver_id);
        paramsMap.put("token", token);
        paramsMap.put("timestamp", timestamp);
        paramsMap.put("sign", createSign(paramsMap));
        Log.i("接口调===", "getMyDriverList");
        String apiName = "?c=UserLogin&a=getMyDriverList";
        callApi(apiName, paramsMap, MyDriverListRes.class, listener);
    }

    @Override
    public void cancelOrder(String order_no, String desc, String token, String timestamp, ApiListener listener) {
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        // Null order_no or desc become empty strings, so neither the form body nor the sign ever
        // carries the text "null" for them.
        paramsMap.put("order_no", order_no == null?"":order_no);
        paramsMap.put("desc", desc == null?"":desc);
        paramsMap.put("token", token);
        paramsMap.put("timestamp", timestamp);
        paramsMap.put("sign", createSign(paramsMap));
        Log.i("接口调===", "cancelOrder");
        String apiName = "?c=UserLogin&a=cancelOrder";
        callApi(apiName, paramsMap, CallResult.class, listener);
    }

    @Override
    public void sendOrder(String order_no, String token, String timestamp, ApiListener listener) {
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        paramsMap.put("order_no", order_no);
        paramsMap.put("token", token);
        paramsMap.put("timestamp", timestamp);
        paramsMap.put("sign", createSign(paramsMap));
        Log.i("接口调===", "sendOrder");
        String apiName = "?c=UserLogin&a=sendOrder";
        callApi(apiName, paramsMap, CallResult.class, listener);
    }

    @Override
    public void priceCalculation(String sender_id, String goods_ids, String truck_type_id, String send_address_loc, String dest_address_loc, String token, String timestamp, ApiListener listener) {
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        // sender_id + "" leaves a non-null value unchanged but turns null into the text "null",
        // unlike the empty-string defaults used for some other arguments.
        paramsMap.put("sender_id", sender_id + "");
        paramsMap.put("goods_ids", goods_ids);
        paramsMap.put("truck_type_id", truck_type_id + "");
        paramsMap.put("send_address_loc", send_address_loc);
        paramsMap.put("dest_address_loc", dest_address_loc);
        paramsMap.put("token", token);
        paramsMap.put("timestamp", timestamp);
        paramsMap.put("sign", createSign(paramsMap));
        Log.i("接口调===", "priceCalculation");
        String apiName = "?c=UserLogin&a=priceCalculation";
        callApi(apiName, paramsMap, PriceCalculationRes.class, listener);
    }

    @Override
    public void callCarOrder(int order_type,  String price_type, String goods_ids, String truck_type, String send_address, String send_address_detail, String send_address_loc, String dest_address, String dest_address_detail,String dest_address_loc, String call_type, String bspeak_time, String call_driver_scope, String memo, String priority_mydriver, String receiving_ids, String total_amount, String token, String timestamp, ApiListener listener) {
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        paramsMap.put("order_type", order_type + "");
        // Null-handling is mixed here. The address texts, bspeak_time and memo fall back to ""
        // when null, while fields built with + "" send "null". call_type, token and timestamp are
        // put as given.
        paramsMap.put("price_type",price_type+"");
        paramsMap.put("goods_ids",goods_ids+"");
        paramsMap.put("truck_type", truck_type+"");
        paramsMap.put("send_address",send_address == null?"":send_address);
        paramsMap.put("send_address_detail",send_address_detail == null?"":send_address_detail);
        paramsMap.put("send_address_loc",send_address_loc+"");
        paramsMap.put("dest_address",dest_address == null?"":dest_address);
        paramsMap.put("dest_address_detail",dest_address_detail == null?"":dest_address_detail);
        paramsMap.put("dest_address_loc", dest_address_loc+ "");
        // call_type is put without conversion, so a null here is passed straight to createSign and
        // the form builder.
        paramsMap.put("call_type",call_type);
        paramsMap.put("bspeak_time", bspeak_time==null?"":bspeak_time);
        paramsMap.put("call_driver_scope", call_driver_scope + "");
        paramsMap.put("memo", memo == null?"":memo);
        paramsMap.put("priority_mydriver", priority_mydriver + "");
        paramsMap.put("receiving_ids", receiving_ids + "");
        paramsMap.put("total_amount", total_amount + "");
        paramsMap.put("token", token);
        paramsMap.put("timestamp", timestamp);
        paramsMap.put("sign", createSign(paramsMap));
        Log.i("接口调===", "callCarOrder");
        String apiName = "?c=UserLogin&a=callCarOrder";
        // The reply is parsed as CancleOrderRes, which is what reaches onComplected.
        callApi(apiName, paramsMap, CancleOrderRes.class, listener);
    }

    @Override
    public void getTruckList(String address_loc,  String timestamp, ApiListener listener) {
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        // No token is sent for this call. The sign covers address_loc and timestamp, in that
        // sorted order.
        paramsMap.put("address_loc", address_loc);
        paramsMap.put("timestamp", timestamp);
        paramsMap.put("sign", createSign(paramsMap));
        Log.i("接口调===", "GetTruckList");
        String apiName = "?c=User&a=GetTruckList";
        callApi(apiName, paramsMap, FujinTruckBeanRes.class, listener);
    }

    @Override
    public void getReceivingList(String cid,  String token, String timestamp, ApiListener listener) {
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        // Sorted sign order is cid, timestamp, token.
        paramsMap.put("cid", cid);
        paramsMap.put("token", token);
        paramsMap.put("timestamp", timestamp);
        paramsMap.put("sign", createSign(paramsMap));
        Log.i("接口调===", "getReceivingList");
        String apiName = "?c=UserLogin&a=getReceivingList";
        callApi(apiName, paramsMap, ReceivePersonRes.class, listener);
    }

    @Override
    public void collectLine(String line_main_address, String line_detail_address, String line_coor, String token, String timestamp, ApiListener listener) {
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        // A missing main or detail address is replaced with "暂无", so the server always receives a
        // non-empty text for both.
        paramsMap.put("line_main_address", line_main_address == null?"暂无":line_main_address);
        paramsMap.put("line_detail_address", line_detail_address == null?"暂无":line_detail_address);
        paramsMap.put("line_coor", line_coor);
        paramsMap.put("token", token);
        paramsMap.put("timestamp", timestamp);
        paramsMap.put("sign", createSign(paramsMap));
        Log.i("接口调===", "CollectLine");
        String apiName = "?c=UserLogin&a=CollectLine";
        callApi(apiName, paramsMap, CallResult.class, listener);
    }

    @Override
    public void collectDriver(String phone, String token, String timestamp, ApiListener listener) {
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        // Sorted sign order is phone, timestamp, token; phone is posted unchanged.
        paramsMap.put("phone", phone);
        paramsMap.put("token", token);
        paramsMap.put("timestamp", timestamp);
        paramsMap.put("sign", createSign(paramsMap));
        Log.i("接口调===", "collectDriver");
        String apiName = "?c=UserLogin&a=collectDriver";
        callApi(apiName, paramsMap, CallResult.class, listener);
    }


}
