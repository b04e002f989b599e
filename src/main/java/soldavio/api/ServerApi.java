/*
 * Wraps each server endpoint as a static method that sends one request and reports the outcome
 * only through an ApiCallback. Most methods build an anonymous BaseRequest. Its getUrl fixes the
 * endpoint, and an overridden buildParams may add endpoint fields to the params returned by
 * super.buildParams. The method then passes the request's URL and query to HttpClient.request. The
 * HttpCallback parses the response text with Gson, treats code 0 as success and any other code as
 * an error carrying the server's code and message, and forwards transport errors unchanged.
 * getServerTime and realNameVerify skip BaseRequest and build their query with buildQuery. No
 * state is kept between calls.
 */
package soldavio.api;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soldavio.okjoysdk.api.model.request.SoldaVioSdkRoleModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import soldavio.model.BaseResponse;
import soldavio.content.SdkContentItem;
import soldavio.model.ActivationResponse;
import soldavio.model.AdvParamsResponse;
import soldavio.model.ArchivesResponse;
import soldavio.model.AgreementResponse;
import soldavio.model.CustomerServiceResponse;
import soldavio.model.ForceUpdateResponse;
import soldavio.model.GameExtendsResponse;
import soldavio.model.InitResponse;
import soldavio.model.LoginResult;
import soldavio.model.NoticeResponse;
import soldavio.model.OnlineVerifyResponse;
import soldavio.model.PayOrderResponse;
import soldavio.model.PayParamsHolder;
import soldavio.model.PayStatusResponse;
import soldavio.model.RealNameAuthResponse;
import soldavio.model.RealNameResponse;
import soldavio.model.RealNameStateResponse;
import soldavio.model.SdkContentResponse;
import soldavio.model.ServerTimeResponse;
import soldavio.model.UserInfoResponse;
import soldavio.request.BaseRequest;
import soldavio.request.RequestParams;

/**
 * Declares no fields, so calls share nothing. Nothing in this class enforces an order between
 * them, such as init before a login method. Although it extends HttpClient, every method calls the
 * static request through the class name.
 */
public class ServerApi extends HttpClient {

    /**
     * 把参数拼接成 key=value&key=value 形式的查询串
     */
    public static String buildQuery(RequestParams requestParams) {
        // Starts as the empty string, so a null or empty params object yields an empty query and
        // never null.
        String query = "";
        // size() is reached only when requestParams is non-null, because || short-circuits on the
        // null test.
        if (requestParams == null || requestParams.size() == 0) {
            return query;
        }
        // Keys are copied into a list in the order keySet returns them. That order, decided by
        // RequestParams, is the order of the pairs in the result.
        ArrayList<String> keys = new ArrayList<>(requestParams.keySet());
        // count marks the first pair, which gets no leading ampersand. Example: params rid=7 and
        // key=a b, in that keySet order, give rid=7&key=a+b, because URLEncoder turns a space into
        // a plus.
        int count = 0;
        for (String key : keys) {
            // A key whose value is null is not skipped. Its value goes through
            // encodeQueryComponent like any other and comes out as the four letters null.
            String value = requestParams.get(key);
            if (count == 0) {
                // Keys are encoded as well as values, so a key or value containing & or = becomes
                // %26 or %3D and cannot split or merge pairs.
                query = encodeQueryComponent(key) + "=" + encodeQueryComponent(value);
            } else {
                // Each later pair is appended behind an ampersand. With three keys the loop yields
                // a=1, then a=1&b=2, then a=1&b=2&c=3.
                query += "&" + encodeQueryComponent(key) + "=" + encodeQueryComponent(value);
            }
            count++;
        }
        return query;
    }

    /**
     * Encodes one key or value in form-urlencoded style. Letters, digits and . - * _ stay as they
     * are, a space becomes +, and every other character becomes %XX for each of its UTF-8 bytes.
     */
    private static String encodeQueryComponent(String text) {
        // String.valueOf maps a null reference to the text null, so URLEncoder.encode is never
        // handed null and a null value is sent as null rather than dropped.
        String raw = String.valueOf(text);
        try {
            // The charset is named by string, which makes the checked UnsupportedEncodingException
            // part of the signature. UTF-8 is a charset every Java platform must support.
            return URLEncoder.encode(raw, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // On this path the text would be returned unencoded, so reserved characters in it
            // would reach the query as they are.
            return raw;
        }
    }

    /**
     * 激活上报接口
     *
     * @param context 上下文
     */
    public static void activate(Context context, ApiCallback<Void> callback) {

        // Overrides only getUrl, so the query carries only what BaseRequest builds for this
        // context, with no endpoint-specific fields.
        BaseRequest baseRequest = new BaseRequest(context) {
            @Override
            public String getUrl() {
                // The endpoint is chosen by the ct and ac fields fixed in this URL. ct groups
                // endpoints as system, user, info, pay, sms, message, role and archives.
                return "https://sdk.gamesdk.example/common/?ct=system&ac=activate";
            }
        };

        // getUrl and getQuery are both evaluated here, once, before the request is handed off. The
        // method itself returns nothing, so callers learn the result only through callback.
        HttpClient.request(context, baseRequest.getUrl(), baseRequest.getQuery(), new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                // Only the code and message of the parsed body are read. Anything else the server
                // sends back is ignored for this endpoint.
                BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                // Code 0 is the only success value anywhere in this class. Every other code,
                // positive or negative, goes to onError with the server's own message.
                if (baseResponse.getCode() == 0) {
                    // callback may be null, and then the outcome is simply dropped. Every branch
                    // in this class checks for that before calling it.
                    if (callback != null) {
                        // ApiCallback<Void> can only ever receive null, so success here carries no
                        // payload.
                        callback.onSuccess(null);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(baseResponse.getCode(), baseResponse.getMessage());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    /**
     * 获取游戏扩展信息接口
     *
     * @param context 上下文
     */
    public static void getGameExtends(Context context, ApiCallback<GameExtendsResponse> callback) {

        // Sends only the fields BaseRequest builds. Unlike activate, it hands the whole parsed
        // GameExtendsResponse to the caller.
        BaseRequest baseRequest = new BaseRequest(context) {
            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=system&ac=gameExtends";
            }
        };

        HttpClient.request(context, baseRequest.getUrl(), baseRequest.getQuery(), new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                // The model is parsed once and, on success, passed on as it is, so callers read
                // its data directly rather than through a copy.
                GameExtendsResponse gameExtendsResponse = new Gson().fromJson(response, GameExtendsResponse.class);
                if (gameExtendsResponse.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(gameExtendsResponse);
                    }
                } else {
                    if (callback != null) {
                        // A rejection passes the server's code and message from the same parsed
                        // object, so the caller gets no partial model on failure.
                        callback.onError(gameExtendsResponse.getCode(), gameExtendsResponse.getMessage());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    /**
     * 启动登录接口
     *
     * @param context 上下文
     */
    public static void activateLogin(Context context, ApiCallback<Void> callback) {

        // Same shape as activate but with ac=activateLogin. It adds no fields and reports success
        // as null.
        BaseRequest baseRequest = new BaseRequest(context) {
            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=system&ac=activateLogin";
            }
        };

        HttpClient.request(context, baseRequest.getUrl(), baseRequest.getQuery(), new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                // Parsed as the plain BaseResponse, since only the code and message matter for
                // this report.
                BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                if (baseResponse.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(baseResponse.getCode(), baseResponse.getMessage());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    /**
     * 初始化接口
     *
     * @param context 上下文
     */
    public static void init(Context context, ApiCallback<InitResponse> callback) {

        // No endpoint-specific fields. Success delivers the InitResponse exactly as Gson parsed it
        // from the body.
        BaseRequest baseRequest = new BaseRequest(context) {
            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=system&ac=init";
            }
        };

        HttpClient.request(context, baseRequest.getUrl(), baseRequest.getQuery(), new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                // Gson fills InitResponse by matching JSON names to its fields. Any field the body
                // lacks keeps Java's default value.
                InitResponse initResponse = new Gson().fromJson(response, InitResponse.class);
                if (initResponse.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(initResponse);
                    }
                } else {
                    if (callback != null) {
                        // A non-zero code reaches the caller as an error even when the body also
                        // carries data; that data is discarded.
                        callback.onError(initResponse.getCode(), initResponse.getMessage());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    /**
     * 注册接口
     *
     * @param context 上下文
     */
    public static void register(Context context, String username, String password, ApiCallback<LoginResult> callback) {

        // buildParams is overridden so the credentials are added to the params returned by
        // super.buildParams, and no new set is created.
        BaseRequest baseRequest = new BaseRequest(context) {

            @Override
            public RequestParams buildParams() {

                // Calling super first keeps the base fields. Building a fresh RequestParams here
                // would send only username and password.
                RequestParams requestParams = super.buildParams();
                requestParams.add("username", username);
                // Neither value is checked before it is added. Empty or null username and password
                // are still added, and the server decides the outcome.
                requestParams.add("password", password);
                return requestParams;
            }

            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=user&ac=register";
            }
        };

        HttpClient.request(context, baseRequest.getUrl(), baseRequest.getQuery(), new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                // Register and login both parse into LoginResult, so one success handler can serve
                // both flows.
                LoginResult loginResult = new Gson().fromJson(response, LoginResult.class);
                if (loginResult.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(loginResult);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(loginResult.getCode(), loginResult.getMessage());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    /**
     * 登录接口
     *
     * @param context 上下文
     */
    public static void login(Context context, String username, String password, ApiCallback<LoginResult> callback) {

        // Adds the same two fields as register. Only the ac value in getUrl differs.
        BaseRequest baseRequest = new BaseRequest(context) {
            @Override
            public RequestParams buildParams() {

                RequestParams requestParams = super.buildParams();
                requestParams.add("username", username);
                requestParams.add("password", password);
                return requestParams;
            }

            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=user&ac=login";
            }
        };

        HttpClient.request(context, baseRequest.getUrl(), baseRequest.getQuery(), new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                LoginResult loginResult = new Gson().fromJson(response, LoginResult.class);
                // On success the caller receives the full LoginResult parsed from the body.
                // Nothing from it is stored in this class.
                if (loginResult.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(loginResult);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(loginResult.getCode(), loginResult.getMessage());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    /**
     * 通过openid登录接口
     */
    public static void openLogin(Context context, ApiCallback<LoginResult> callback) {

        // Takes no user input. The only field added is the openid that BaseRequest's getOpenId
        // returns for this instance.
        BaseRequest baseRequest = new BaseRequest(context) {

            @Override
            public RequestParams buildParams() {

                RequestParams requestParams = super.buildParams();
                // super.getOpenId is called inside the anonymous subclass, so it resolves to
                // BaseRequest's method even if this subclass were to declare its own getOpenId.
                requestParams.add("openid", super.getOpenId());
                return requestParams;
            }

            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=user&ac=openLogin";
            }
        };

        HttpClient.request(context, baseRequest.getUrl(), baseRequest.getQuery(), new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                // The same LoginResult model as the password and token logins, so all login paths
                // report their results through one type.
                LoginResult loginResult = new Gson().fromJson(response, LoginResult.class);
                if (loginResult.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(loginResult);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(loginResult.getCode(), loginResult.getMessage());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    /**
     * 获取用户信息接口
     *
     * @param context 上下文
     */
    public static void getUserInfo(Context context, String username, ApiCallback<UserInfoResponse> callback) {

        // Looks the user up by username alone. No rid or token is added on top of the base fields.
        BaseRequest baseRequest = new BaseRequest(context) {
            @Override
            public RequestParams buildParams() {

                RequestParams requestParams = super.buildParams();
                requestParams.add("username", username);
                return requestParams;
            }

            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=user&ac=info";
            }
        };

        HttpClient.request(context, baseRequest.getUrl(), baseRequest.getQuery(), new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                // On success the whole UserInfoResponse is passed on. The caller must check its
                // data before use, because only code is tested here.
                UserInfoResponse userInfoResponse = new Gson().fromJson(response, UserInfoResponse.class);
                if (userInfoResponse.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(userInfoResponse);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(userInfoResponse.getCode(), userInfoResponse.getMessage());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    /**
     * 通过TOKEN登录接口
     *
     * @param context 上下文
     */
    public static void tokenLogin(Context context, String token, String username, ApiCallback<LoginResult> callback) {

        // Sends token together with username. Both are added even when null or empty.
        BaseRequest baseRequest = new BaseRequest(context) {
            @Override
            public RequestParams buildParams() {

                RequestParams requestParams = super.buildParams();
                requestParams.add("token", token);
                requestParams.add("username", username);
                return requestParams;
            }

            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=user&ac=tokenLogin";
            }
        };

        HttpClient.request(context, baseRequest.getUrl(), baseRequest.getQuery(), new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                // Parsed into LoginResult, so a token login can be handled like any other login.
                LoginResult loginResult = new Gson().fromJson(response, LoginResult.class);
                if (loginResult.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(loginResult);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(loginResult.getCode(), loginResult.getMessage());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    /**
     * 修改密码接口
     *
     * @param context 上下文
     */
    public static void editPassword(Context context, String rid, String phone, String verify, String password, String repassword, ApiCallback<BaseResponse> callback) {

        // Sends rid, phone, the verify code and both password fields exactly as given. This method
        // does not check that password equals repassword.
        BaseRequest baseRequest = new BaseRequest(context) {
            @Override
            public RequestParams buildParams() {

                RequestParams requestParams = super.buildParams();
                // All five keys match the Java parameter names, so the caller's argument order
                // maps directly onto the sent fields.
                requestParams.add("rid", rid);
                requestParams.add("phone", phone);
                requestParams.add("verify", verify);
                requestParams.add("password", password);
                requestParams.add("repassword", repassword);
                return requestParams;
            }

            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=user&ac=editPassword";
            }
        };

        HttpClient.request(context, baseRequest.getUrl(), baseRequest.getQuery(), new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                if (baseResponse.getCode() == 0) {
                    if (callback != null) {
                        // Unlike bindPhone and unbindPhone, success here passes the parsed
                        // BaseResponse itself, not null.
                        callback.onSuccess(baseResponse);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(baseResponse.getCode(), baseResponse.getMessage());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    /**
     * 绑定手机号接口
     *
     * @param context 上下文
     */
    public static void bindPhone(Context context, String rid, String phone, String verify, ApiCallback<BaseResponse> callback) {

        // Adds rid, phone and verify to the base fields, with no format check on phone.
        BaseRequest baseRequest = new BaseRequest(context) {
            @Override
            public RequestParams buildParams() {

                RequestParams requestParams = super.buildParams();
                requestParams.add("rid", rid);
                requestParams.add("phone", phone);
                requestParams.add("verify", verify);
                return requestParams;
            }

            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=user&ac=bind";
            }
        };

        HttpClient.request(context, baseRequest.getUrl(), baseRequest.getQuery(), new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                if (baseResponse.getCode() == 0) {
                    if (callback != null) {
                        // onSuccess gets null even though the callback is typed
                        // ApiCallback<BaseResponse>, so callers must not read its argument.
                        callback.onSuccess(null);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(baseResponse.getCode(), baseResponse.getMessage());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    /**
     * 解绑手机号接口
     *
     * @param context 上下文
     */
    public static void unbindPhone(Context context, String rid, String phone, String verify, ApiCallback<BaseResponse> callback) {

        // Adds the same three fields as bindPhone. Only the ac value differs.
        BaseRequest baseRequest = new BaseRequest(context) {
            @Override
            public RequestParams buildParams() {

                RequestParams requestParams = super.buildParams();
                requestParams.add("rid", rid);
                requestParams.add("phone", phone);
                requestParams.add("verify", verify);
                return requestParams;
            }

            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=user&ac=unbind";
            }
        };

        HttpClient.request(context, baseRequest.getUrl(), baseRequest.getQuery(), new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                if (baseResponse.getCode() == 0) {
                    if (callback != null) {
                        // As in bindPhone, success carries null. Only the call to onSuccess itself
                        // signals the outcome.
                        callback.onSuccess(null);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(baseResponse.getCode(), baseResponse.getMessage());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    /**
     * 获取实名状态接口
     *
     * @param context 上下文
     */
    public static void getRealNameState(Context context, String rid, ApiCallback<RealNameStateResponse> callback) {

        // Queries by rid alone. The state the server returns is read from the
        // RealNameStateResponse by the caller.
        BaseRequest baseRequest = new BaseRequest(context) {
            @Override
            public RequestParams buildParams() {

                RequestParams requestParams = super.buildParams();
                requestParams.add("rid", rid);
                return requestParams;
            }

            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=user&ac=realNameState";
            }
        };

        HttpClient.request(context, baseRequest.getUrl(), baseRequest.getQuery(), new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                // The parsed model is passed on whole on success. This method does not act on the
                // state it reports.
                RealNameStateResponse realNameStateResponse = new Gson().fromJson(response, RealNameStateResponse.class);
                if (realNameStateResponse.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(realNameStateResponse);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(realNameStateResponse.getCode(), realNameStateResponse.getMessage());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    /**
     * 提交实名接口
     *
     * @param context 上下文
     */
    public static void realNameAuth(Context context, String rid, String cname, String idcard, ApiCallback<RealNameAuthResponse> callback) {

        // Sends cname and idcard together with rid, each added as given, with no length or format
        // checks here.
        BaseRequest baseRequest = new BaseRequest(context) {
            @Override
            public RequestParams buildParams() {

                RequestParams requestParams = super.buildParams();
                requestParams.add("rid", rid);
                requestParams.add("cname", cname);
                requestParams.add("idcard", idcard);
                return requestParams;
            }

            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=user&ac=realName";
            }
        };

        HttpClient.request(context, baseRequest.getUrl(), baseRequest.getQuery(), new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                // Parsed into RealNameAuthResponse. A non-zero code leads to onError, whatever
                // else that body contains.
                RealNameAuthResponse realNameAuthResponse = new Gson().fromJson(response, RealNameAuthResponse.class);
                if (realNameAuthResponse.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(realNameAuthResponse);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(realNameAuthResponse.getCode(), realNameAuthResponse.getMessage());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    /**
     * 平台公告接口
     *
     * @param context 上下文
     */
    public static void getNotice(Context context, ApiCallback<NoticeResponse> callback) {

        // Adds no fields. The info endpoints notice, forceUpdate, customerService, sdkContent,
        // protocol and policy work this way, while advParams is the one info endpoint that adds a
        // field.
        BaseRequest baseRequest = new BaseRequest(context) {
            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=info&ac=notice";
            }
        };

        HttpClient.request(context, baseRequest.getUrl(), baseRequest.getQuery(), new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                // The NoticeResponse is handed over as parsed. Showing it is left entirely to the
                // caller.
                NoticeResponse noticeResponse = new Gson().fromJson(response, NoticeResponse.class);
                if (noticeResponse.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(noticeResponse);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(noticeResponse.getCode(), noticeResponse.getMessage());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    /**
     * 获取广告信息参数接口
     *
     * @param context 上下文
     */
    public static void getAdvParams(Context context, String type, ApiCallback<AdvParamsResponse> callback) {

        // Adds type as given, null included. Its values are not interpreted in this class.
        BaseRequest baseRequest = new BaseRequest(context) {
            @Override
            public RequestParams buildParams() {

                RequestParams requestParams = super.buildParams();
                requestParams.add("type", type);
                return requestParams;
            }

            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=info&ac=advParams";
            }
        };

        HttpClient.request(context, baseRequest.getUrl(), baseRequest.getQuery(), new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                // Parsed into AdvParamsResponse and passed on whole when the code is 0.
                AdvParamsResponse advParamsResponse = new Gson().fromJson(response, AdvParamsResponse.class);
                if (advParamsResponse.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(advParamsResponse);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(advParamsResponse.getCode(), advParamsResponse.getMessage());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    /**
     * 提交激活码接口
     *
     * @param context 上下文
     */
    public static void submitActivationCode(Context context, String rid, String code, ApiCallback<Void> callback) {

        // Adds rid and the caller's code. The anonymous buildParams captures the method argument
        // named code.
        BaseRequest baseRequest = new BaseRequest(context) {
            @Override
            public RequestParams buildParams() {

                RequestParams requestParams = super.buildParams();
                // Both fields are added unconditionally, so an empty activation code is still sent
                // and left to the server to reject.
                requestParams.add("rid", rid);
                requestParams.add("code", code);
                return requestParams;
            }

            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=user&ac=activationCode";
            }
        };

        HttpClient.request(context, baseRequest.getUrl(), baseRequest.getQuery(), new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                if (baseResponse.getCode() == 0) {
                    if (callback != null) {
                        // Success carries null, because only acceptance of the code is reported.
                        callback.onSuccess(null);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(baseResponse.getCode(), baseResponse.getMessage());
                    }
                }
            }

            // Inside onError the int parameter code shadows the activation-code argument. Here it
            // means the transport error code, not the value that was submitted.
            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    /**
     * 创建订单接口
     *
     * @param context 上下文
     */
    public static void createPayOrder(Context context, String rid, String payType, String productId, String gameNo, String roleId, String roleName, String serverId, String serverName, String roleLevel, String extraData, ApiCallback<PayOrderResponse> callback) {

        // Sent keys differ from the Java names: payType goes as paytype, productId as productid
        // and gameNo as gamecno. payType is the second argument but is added after productid.
        BaseRequest baseRequest = new BaseRequest(context) {
            @Override
            public RequestParams buildParams() {

                RequestParams requestParams = super.buildParams();
                // All ten fields are added unconditionally, so a null role or server value is
                // still present in the params.
                requestParams.add("rid", rid);
                requestParams.add("productid", productId);
                requestParams.add("paytype", payType);
                requestParams.add("gamecno", gameNo);
                requestParams.add("roleid", roleId);
                requestParams.add("rolename", roleName);
                requestParams.add("serverid", serverId);
                requestParams.add("servername", serverName);
                requestParams.add("rolelevel", roleLevel);
                // extraData goes out as extradata. Its content is passed through without being
                // parsed here.
                requestParams.add("extradata", extraData);
                return requestParams;
            }

            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=pay&ac=order";
            }
        };

        HttpClient.request(context, baseRequest.getUrl(), baseRequest.getQuery(), new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                // The order model is passed on whole. Whatever the payment step needs from it is
                // read by the caller.
                PayOrderResponse createPayOrderResponse = new Gson().fromJson(response, PayOrderResponse.class);
                if (createPayOrderResponse.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(createPayOrderResponse);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(createPayOrderResponse.getCode(), createPayOrderResponse.getMessage());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    /**
     * 创建认证订单接口
     *
     * @param context 上下文
     */
    public static void createAuthenticationOrder(Context context, String rid, String productId, String gameNo, String roleId, String roleName, String serverId, String serverName, String roleLevel, String extraData, ApiCallback<PayOrderResponse> callback) {

        // Adds the same fields as createPayOrder minus paytype. The result is parsed into the same
        // PayOrderResponse type.
        BaseRequest baseRequest = new BaseRequest(context) {
            @Override
            public RequestParams buildParams() {

                RequestParams requestParams = super.buildParams();
                requestParams.add("rid", rid);
                requestParams.add("productid", productId);
                requestParams.add("gamecno", gameNo);
                requestParams.add("roleid", roleId);
                requestParams.add("rolename", roleName);
                requestParams.add("serverid", serverId);
                requestParams.add("servername", serverName);
                requestParams.add("rolelevel", roleLevel);
                requestParams.add("extradata", extraData);
                return requestParams;
            }

            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=pay&ac=authenticationOrder";
            }
        };

        HttpClient.request(context, baseRequest.getUrl(), baseRequest.getQuery(), new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                // Sharing PayOrderResponse with createPayOrder lets callers handle both order
                // kinds with one success path.
                PayOrderResponse createPayOrderResponse = new Gson().fromJson(response, PayOrderResponse.class);
                if (createPayOrderResponse.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(createPayOrderResponse);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(createPayOrderResponse.getCode(), createPayOrderResponse.getMessage());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    /**
     * 订单状态查询接口
     *
     * @param context 上下文
     */
    public static void getPayStatus(Context context, String cno, ApiCallback<PayStatusResponse> callback) {

        // Queries by cno alone. One call yields one status report, and any repeated polling is
        // left to the caller.
        BaseRequest baseRequest = new BaseRequest(context) {
            @Override
            public RequestParams buildParams() {

                RequestParams requestParams = super.buildParams();
                requestParams.add("cno", cno);
                return requestParams;
            }

            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=pay&ac=status";
            }
        };

        HttpClient.request(context, baseRequest.getUrl(), baseRequest.getQuery(), new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                // The PayStatusResponse is handed over as parsed. Only its code is interpreted
                // here.
                PayStatusResponse payStatusResponse = new Gson().fromJson(response, PayStatusResponse.class);
                if (payStatusResponse.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(payStatusResponse);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(payStatusResponse.getCode(), payStatusResponse.getMessage());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    /**
     * 发送验证码接口
     *
     * @param context 上下文
     */
    public static void sendSms(Context context, String phone, String type, ApiCallback<BaseResponse> callback) {

        // Adds phone and type. The meaning of type is not interpreted in this class.
        BaseRequest baseRequest = new BaseRequest(context) {
            @Override
            public RequestParams buildParams() {

                RequestParams requestParams = super.buildParams();
                requestParams.add("phone", phone);
                requestParams.add("type", type);
                return requestParams;
            }

            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=sms&ac=send";
            }
        };

        HttpClient.request(context, baseRequest.getUrl(), baseRequest.getQuery(), new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                if (baseResponse.getCode() == 0) {
                    if (callback != null) {
                        // Success carries null even though the callback is typed
                        // ApiCallback<BaseResponse>, so only the call signals that the send was
                        // accepted.
                        callback.onSuccess(null);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(baseResponse.getCode(), baseResponse.getMessage());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    /**
     * 时间节点上报接口
     *
     * @param context 上下文
     */
    public static void reportTimePoint(Context context, String rid, SoldaVioSdkRoleModel role, String point, String ext, ApiCallback<Void> callback) {

        // Builds its fields conditionally, unlike most methods in this class, which add every
        // field unconditionally.
        BaseRequest baseRequest = new BaseRequest(context) {
            @Override
            public RequestParams buildParams() {

                RequestParams requestParams = super.buildParams();
                // rid is left out entirely when it is null or empty. TextUtils.isEmpty covers both
                // cases.
                if (!TextUtils.isEmpty(rid)) {
                    requestParams.add("rid", rid);
                }
                // Role fields are added only when role is non-null, so a null role is allowed
                // here, unlike in uploadRoleInfo.
                if (role != null) {
                    requestParams.add("roleid", role.getRoleId());
                    requestParams.add("rolename", role.getRoleName());
                    requestParams.add("rolelevel", role.getRoleLevel());
                    requestParams.add("serverid", role.getServerId());
                    requestParams.add("viplevel", role.getVipLevel());
                }
                // point and ext are always added, null included, whatever the rid and role checks
                // decided.
                requestParams.add("point", point);
                requestParams.add("ext", ext);
                return requestParams;
            }

            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=message&ac=timePoint";
            }
        };

        HttpClient.request(context, baseRequest.getUrl(), baseRequest.getQuery(), new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                // This report expects only an acknowledgement, so the body is parsed as
                // BaseResponse and success carries null.
                BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                if (baseResponse.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(baseResponse.getCode(), baseResponse.getMessage());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    /**
     * 上报角色信息接口
     *
     * @param context 上下文
     */
    public static void uploadRoleInfo(Context context, String rid, SoldaVioSdkRoleModel role, ApiCallback<Void> callback) {

        // getUrl is overridden to choose the endpoint from the role itself, so one method serves
        // three role actions.
        BaseRequest baseRequest = new BaseRequest(context) {
            @Override
            public String getUrl() {
                // The scene picks the endpoint: create goes to ac=create and login goes to
                // ac=login. Anything else, null included, goes to ac=level, because equals on a
                // literal never throws. Example: scene upgrade goes to ac=level.
                if ("create".equals(role.getScene())) {
                    return "https://sdk.gamesdk.example/common/?ct=role&ac=create";
                } else if ("login".equals(role.getScene())) {
                    return "https://sdk.gamesdk.example/common/?ct=role&ac=login";
                }
                return "https://sdk.gamesdk.example/common/?ct=role&ac=level";
            }

            @Override
            public RequestParams buildParams() {

                // role is dereferenced here and in getUrl without a null check, so role must be
                // non-null. The same five role fields are sent for all three endpoints.
                RequestParams requestParams = super.buildParams();
                requestParams.add("rid", rid);
                requestParams.add("roleid", role.getRoleId());
                requestParams.add("rolename", role.getRoleName());
                requestParams.add("rolelevel", role.getRoleLevel());
                requestParams.add("serverid", role.getServerId());
                requestParams.add("viplevel", role.getVipLevel());
                return requestParams;
            }
        };

        // getUrl runs here exactly once, so a scene change on role after this call cannot redirect
        // the request.
        HttpClient.request(context, baseRequest.getUrl(), baseRequest.getQuery(), new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                if (baseResponse.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(baseResponse.getCode(), baseResponse.getMessage());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    /**
     * 第三方登录接口
     *
     * @param context 上下文
     */
    public static void thirdLogin(Context context, String type, String code, ApiCallback<LoginResult> callback) {

        // Adds type and code as given, with no rid. The login identity comes from whatever the
        // server resolves from them.
        BaseRequest baseRequest = new BaseRequest(context) {
            @Override
            public RequestParams buildParams() {

                RequestParams requestParams = super.buildParams();
                requestParams.add("type", type);
                requestParams.add("code", code);
                return requestParams;
            }

            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=user&ac=thirdLogin";
            }
        };

        HttpClient.request(context, baseRequest.getUrl(), baseRequest.getQuery(), new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                // Parsed into LoginResult like the other login methods, so the caller's login
                // handling is shared.
                LoginResult loginResult = new Gson().fromJson(response, LoginResult.class);
                if (loginResult.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(loginResult);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(loginResult.getCode(), loginResult.getMessage());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                // Here code is the int parameter of onError, which shadows the method's code
                // argument, so the transport code is forwarded, not the login code.
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    /**
     * 手机验证码登录接口
     *
     * @param context 上下文
     */
    public static void freeLogin(Context context, String phone, String verify, ApiCallback<LoginResult> callback) {

        // Logs in with phone and verify only, with no username or password fields.
        BaseRequest baseRequest = new BaseRequest(context) {
            @Override
            public RequestParams buildParams() {

                RequestParams requestParams = super.buildParams();
                requestParams.add("phone", phone);
                requestParams.add("verify", verify);
                return requestParams;
            }

            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=user&ac=freeLogin";
            }
        };

        HttpClient.request(context, baseRequest.getUrl(), baseRequest.getQuery(), new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                // On success the caller gets the same LoginResult shape as from a password login.
                LoginResult loginResult = new Gson().fromJson(response, LoginResult.class);
                if (loginResult.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(loginResult);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(loginResult.getCode(), loginResult.getMessage());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    /**
     * 在线验证接口
     *
     * @param context 上下文
     */
    public static void onlineVerify(Context context, String rid, ApiCallback<OnlineVerifyResponse> callback) {

        // Sends rid alone on top of the base fields.
        BaseRequest baseRequest = new BaseRequest(context) {
            @Override
            public RequestParams buildParams() {

                RequestParams requestParams = super.buildParams();
                requestParams.add("rid", rid);
                return requestParams;
            }

            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=user&ac=onlineVerify";
            }
        };

        HttpClient.request(context, baseRequest.getUrl(), baseRequest.getQuery(), new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                // The OnlineVerifyResponse is passed on as parsed. Acting on its content is left
                // to the caller.
                OnlineVerifyResponse onlineVerifyResponse = new Gson().fromJson(response, OnlineVerifyResponse.class);
                if (onlineVerifyResponse.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(onlineVerifyResponse);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(onlineVerifyResponse.getCode(), onlineVerifyResponse.getMessage());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    /**
     * 强制更新接口
     *
     * @param context 上下文
     */
    public static void getForceUpdate(Context context, ApiCallback<ForceUpdateResponse> callback) {

        // Adds no fields. Whether an update is required is read from the response by the caller,
        // not decided here.
        BaseRequest baseRequest = new BaseRequest(context) {
            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=info&ac=forceUpdate";
            }
        };

        HttpClient.request(context, baseRequest.getUrl(), baseRequest.getQuery(), new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                // Only the code is checked here. Any update fields inside ForceUpdateResponse are
                // not inspected in this method.
                ForceUpdateResponse forceUpdateResponse = new Gson().fromJson(response, ForceUpdateResponse.class);
                if (forceUpdateResponse.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(forceUpdateResponse);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(forceUpdateResponse.getCode(), forceUpdateResponse.getMessage());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    /**
     * 获取客服信息接口
     *
     * @param context 上下文
     */
    public static void getCustomerService(Context context, ApiCallback<CustomerServiceResponse> callback) {

        // Adds no fields. Contact details arrive inside CustomerServiceResponse.
        BaseRequest baseRequest = new BaseRequest(context) {
            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=info&ac=customerService";
            }
        };

        HttpClient.request(context, baseRequest.getUrl(), baseRequest.getQuery(), new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                // Passed on whole when the code is 0.
                CustomerServiceResponse customerServiceResponse = new Gson().fromJson(response, CustomerServiceResponse.class);
                if (customerServiceResponse.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(customerServiceResponse);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(customerServiceResponse.getCode(), customerServiceResponse.getMessage());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    /**
     * sdk内容接口
     *
     * @param context 上下文
     */
    public static void getSdkContent(Context context, ApiCallback<ArrayList<SdkContentItem>> callback) {

        // Unlike the other info endpoints, it hands the caller a list built from the response, not
        // the parsed model.
        BaseRequest baseRequest = new BaseRequest(context) {
            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=info&ac=sdkContent";
            }
        };

        HttpClient.request(context, baseRequest.getUrl(), baseRequest.getQuery(), new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                // One Gson instance is kept for both parsing steps in this callback.
                Gson gson = new Gson();
                SdkContentResponse data = gson.fromJson(response, SdkContentResponse.class);
                // A non-zero code skips the inner parse entirely and reports the server's code and
                // message.
                if (data.getCode() == 0) {
                    // Starts as an empty list, so an empty or null content field gives the caller
                    // an empty list rather than null.
                    ArrayList<SdkContentItem> sdkContentItems = new ArrayList<>();
                    // 内容字段本身是一段 JSON 数组字符串，需要再解析一次
                    if (!TextUtils.isEmpty(data.getData().getContent())) {
                        // A TypeToken is needed because erasure removes the element type. A plain
                        // ArrayList.class would give Gson no element type, and it would not build
                        // SdkContentItem objects.
                        sdkContentItems = gson.fromJson(data.getData().getContent(), new TypeToken<ArrayList<SdkContentItem>>() {
                        }.getType());
                    }
                    if (callback != null) {
                        // The callback receives whichever list resulted: the parsed one, or the
                        // empty list when there was no content.
                        callback.onSuccess(sdkContentItems);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(data.getCode(), data.getMessage());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    /**
     * 协议接口
     *
     * @param context 上下文
     */
    public static void getProtocol(Context context, ApiCallback<AgreementResponse> callback) {

        // Same shape as getPolicy, parsed into the same AgreementResponse type. Only the ac value
        // differs.
        BaseRequest baseRequest = new BaseRequest(context) {
            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=info&ac=protocol";
            }
        };

        HttpClient.request(context, baseRequest.getUrl(), baseRequest.getQuery(), new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                // The agreement model is handed over as parsed when the code is 0.
                AgreementResponse agreementResponse = new Gson().fromJson(response, AgreementResponse.class);
                if (agreementResponse.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(agreementResponse);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(agreementResponse.getCode(), agreementResponse.getMessage());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    /**
     * 隐私协议接口
     *
     * @param context 上下文
     */
    public static void getPolicy(Context context, ApiCallback<AgreementResponse> callback) {

        // Adds no fields. Shares AgreementResponse with getProtocol, so one handler can display
        // either text.
        BaseRequest baseRequest = new BaseRequest(context) {
            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=info&ac=policy";
            }
        };

        HttpClient.request(context, baseRequest.getUrl(), baseRequest.getQuery(), new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                // The same code check and pass-through as getProtocol.
                AgreementResponse agreementResponse = new Gson().fromJson(response, AgreementResponse.class);
                if (agreementResponse.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(agreementResponse);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(agreementResponse.getCode(), agreementResponse.getMessage());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    /**
     * 注册上报接口
     *
     * @param context 上下文
     */
    public static void reportRegister(Context context, ApiCallback<Void> callback) {
        // Overrides only getUrl, so only the fields BaseRequest builds are sent with this report.
        BaseRequest baseRequest = new BaseRequest(context) {

            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=user&ac=registerReport";
            }
        };

        HttpClient.request(context, baseRequest.getUrl(), baseRequest.getQuery(), new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                // Only acknowledgement matters, so success carries null.
                BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                if (baseResponse.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(baseResponse.getCode(), baseResponse.getMessage());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    /**
     * 账号激活接口
     *
     * @param context 上下文
     */
    public static void activateAccount(Context context, String rid, ApiCallback<ActivationResponse> callback) {

        // Sends rid alone to ac=activation, an endpoint separate from the one submitActivationCode
        // uses.
        BaseRequest baseRequest = new BaseRequest(context) {
            @Override
            public RequestParams buildParams() {

                RequestParams requestParams = super.buildParams();
                requestParams.add("rid", rid);
                return requestParams;
            }

            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=user&ac=activation";
            }
        };

        HttpClient.request(context, baseRequest.getUrl(), baseRequest.getQuery(), new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                // Unlike submitActivationCode, success passes the parsed ActivationResponse on.
                ActivationResponse activationResponse = new Gson().fromJson(response, ActivationResponse.class);
                if (activationResponse.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(activationResponse);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(activationResponse.getCode(), activationResponse.getMessage());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    /**
     * 获取商品信息接口
     *
     * @param context 上下文
     */
    public static void getProduct(Context context, String productId, ApiCallback<PayParamsHolder> callback) {

        // Adds productid, the same key createPayOrder and createAuthenticationOrder use for the
        // product.
        BaseRequest baseRequest = new BaseRequest(context) {
            @Override
            public RequestParams buildParams() {

                RequestParams requestParams = super.buildParams();
                requestParams.add("productid", productId);
                return requestParams;
            }

            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=pay&ac=product";
            }
        };

        HttpClient.request(context, baseRequest.getUrl(), baseRequest.getQuery(), new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                // Parsed into PayParamsHolder, which is itself the model the caller receives on
                // success.
                PayParamsHolder payParamsHolder = new Gson().fromJson(response, PayParamsHolder.class);
                if (payParamsHolder.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(payParamsHolder);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(payParamsHolder.getCode(), payParamsHolder.getMessage());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    /**
     * 上报崩溃信息接口
     *
     * @param context 上下文
     */
    public static void reportCrash(Context context, String message, ApiCallback<Void> callback) {

        // Adds the crash text under the key message. Within onError, the parameter of the same
        // name shadows it.
        BaseRequest baseRequest = new BaseRequest(context) {
            @Override
            public RequestParams buildParams() {

                RequestParams requestParams = super.buildParams();
                // The text goes into the query as given. Its length is not limited in this method.
                requestParams.add("message", message);
                return requestParams;
            }

            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=system&ac=crash";
            }
        };

        HttpClient.request(context, baseRequest.getUrl(), baseRequest.getQuery(), new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                if (baseResponse.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(baseResponse.getCode(), baseResponse.getMessage());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    /**
     * 广告上报
     */
    public static void reportAd(Context context, String adType, String eventType, String extend, ApiCallback<Void> callback) {

        // Adds adtype, eventtype and extend, each as given, null included.
        BaseRequest baseRequest = new BaseRequest(context) {
            @Override
            public RequestParams buildParams() {

                RequestParams requestParams = super.buildParams();
                requestParams.add("adtype", adType);
                requestParams.add("eventtype", eventType);
                requestParams.add("extend", extend);
                return requestParams;
            }

            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=system&ac=adReport";
            }
        };

        HttpClient.request(context, baseRequest.getUrl(), baseRequest.getQuery(), new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                // Success carries null, because the server only acknowledges the report.
                BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                if (baseResponse.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(baseResponse.getCode(), baseResponse.getMessage());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    /**
     * 服务器时间上报接口
     */
    public static void getServerTime(Context context, String rid, String real, String adult, ApiCallback<ServerTimeResponse> callback) {

        // Built without BaseRequest, so only these three fields are sent, with none of the base
        // fields.
        RequestParams requestParams = new RequestParams();
        requestParams.add("rid", rid);
        requestParams.add("real", real);
        requestParams.add("adult", adult);
        // Goes to a separate host, and the query comes from buildQuery. Example: rid 42, real 1,
        // adult 0 give rid=42&real=1&adult=0, with pairs in keySet order.
        HttpClient.request(context, "https://real.gamesdk.example/time.php", buildQuery(requestParams), new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                // Parsed into ServerTimeResponse, with the same code-0 rule as the main endpoints.
                ServerTimeResponse serverTimeResponse = new Gson().fromJson(response, ServerTimeResponse.class);
                if (serverTimeResponse.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(serverTimeResponse);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(serverTimeResponse.getCode(), serverTimeResponse.getMessage());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    /**
     * 实名验证接口
     */
    public static void realNameVerify(Context context, String rid, String realName, String adult, String token, ApiCallback<RealNameResponse> callback) {

        // This is also built without BaseRequest. The Java names differ from the keys that are
        // sent: realName goes as "real" and token as "verify".
        RequestParams requestParams = new RequestParams();
        // Each value is added as given, so a null becomes the text null once buildQuery encodes
        // it.
        requestParams.add("rid", rid);
        requestParams.add("real", realName);
        requestParams.add("adult", adult);
        requestParams.add("verify", token);
        // Sent to the same separate host as getServerTime, but to a different path. The query is
        // built by buildQuery.
        HttpClient.request(context, "https://real.gamesdk.example/index.php", buildQuery(requestParams), new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                // Parsed into RealNameResponse. Success and failure follow the same code-0 split
                // as every other method.
                RealNameResponse realNameResponse = new Gson().fromJson(response, RealNameResponse.class);
                if (realNameResponse.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(realNameResponse);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(realNameResponse.getCode(), realNameResponse.getMessage());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    /**
     * 上传存档接口
     *
     * @param context 上下文
     */
    public static void uploadArchivesFile(Context context, String rid, String key, String value, ApiCallback<Void> callback) {

        // Adds rid, key and value on top of the base fields.
        BaseRequest baseRequest = new BaseRequest(context) {
            @Override
            public RequestParams buildParams() {

                RequestParams requestParams = super.buildParams();
                // The save file is kept by the server per user and key.
                requestParams.add("rid", rid);
                requestParams.add("key", key);
                // value is the save content and travels inside the query like every other field.
                // No size limit is applied here.
                requestParams.add("value", value);
                return requestParams;
            }

            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=archives&ac=upload";
            }
        };

        HttpClient.request(context, baseRequest.getUrl(), baseRequest.getQuery(), new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                if (baseResponse.getCode() == 0) {
                    if (callback != null) {
                        // Success carries null, so confirming what was stored needs a
                        // getArchivesFile call with the same rid and key.
                        callback.onSuccess(null);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(baseResponse.getCode(), baseResponse.getMessage());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    /**
     * 获取存档接口
     *
     * @param context 上下文
     */
    public static void getArchivesFile(Context context, String rid, String key, ApiCallback<ArchivesResponse> callback) {

        // Adds rid and key, the same pair uploadArchivesFile sends, so a save is read back by
        // repeating them.
        BaseRequest baseRequest = new BaseRequest(context) {
            @Override
            public RequestParams buildParams() {

                RequestParams requestParams = super.buildParams();
                requestParams.add("rid", rid);
                requestParams.add("key", key);
                return requestParams;
            }

            @Override
            public String getUrl() {
                return "https://sdk.gamesdk.example/common/?ct=archives&ac=get";
            }
        };

        HttpClient.request(context, baseRequest.getUrl(), baseRequest.getQuery(), new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                // The ArchivesResponse is handed over as parsed. Whether it holds data for the key
                // is left for the caller to check.
                ArchivesResponse archivesResponse = new Gson().fromJson(response, ArchivesResponse.class);
                if (archivesResponse.getCode() == 0) {
                    if (callback != null) {
                        callback.onSuccess(archivesResponse);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(archivesResponse.getCode(), archivesResponse.getMessage());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }
}
