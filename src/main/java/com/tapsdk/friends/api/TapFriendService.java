/*
 * Wraps the friends HTTP endpoints as Observables: adding and removing friends, listing following,
 * followers and blocked users, blocking and unblocking, searching a user and fetching config. Each
 * method builds a JSON body or a string map, gets the API client named by SDK_INFO.NAME from
 * Skynet, sends the request and converts the ResponseBean inside map. Write calls emit true on
 * success and never emit false, because a failed response is thrown as a RuntimeException inside
 * map. List calls fall back to an empty list when a successful response carries no data. The class
 * keeps no per-call state beyond the two shared key fields.
 */
package com.tapsdk.friends.api;

import android.text.TextUtils;

import com.tapsdk.friends.constants.Constants.SDK_INFO;
import com.tapsdk.friends.entities.TapFriendConfig;
import com.tapsdk.friends.entities.TapUserRelationship;
import com.tapsdk.friends.entities.TapUserRelationshipList;
import com.tds.common.entities.TapStandardResult;
import com.tds.common.net.ResponseBean;
import com.tds.common.net.Skynet;
import com.tds.common.net.json.TypeRef;
import com.tds.common.reactor.Observable;
import com.tds.common.reactor.functions.Func1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TapFriendService {

    /**
     * Key names shared by the bodies and maps built below. They are not final, so reassigning one
     * changes the key in every later request built here.
     */
    public static String TDS_USER_ID_PARAM = "tds_user_id";
    public static String CLIENT_ID_PARAM = "client_id";

    /**
     * Posts {tds_user_id: userId} to the friend create endpoint, with both middle arguments of
     * postAsync set to null. The result emits true or fails.
     */
    public Observable<Boolean> addFriend(String userId) {

        {
            JSONObject jsonObject = new JSONObject();
            // A JSONException from put ends the call early with an error Observable, so no request
            // is sent when the body could not be built.
            try {
                jsonObject.put(TDS_USER_ID_PARAM, userId);
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
                return Observable.error(new IllegalArgumentException("userId is empty"));
            }
            // The empty anonymous subclass of TypeRef records the full generic type
            // ResponseBean<TapStandardResult> in its superclass signature, which a class literal
            // could not express.
            return Skynet.getInstance().getTdsApiClient(SDK_INFO.NAME).postAsync(new TypeRef<ResponseBean<TapStandardResult>>() {
            }, "/api/v1/friendship/friend/create", null, null, jsonObject).map(new Func1<ResponseBean<TapStandardResult>, Boolean>() {
                @Override
                public Boolean call(ResponseBean<TapStandardResult> data) {
                    // Only success yields a value; otherwise the mapper throws, so this Observable
                    // never emits false. The server's msg is used when data is present, and
                    // "follow fail" when data is null.
                    if (data.success) {

                        return true;
                    } else {
                        if (data.data != null) {

                            throw new RuntimeException(data.data.msg);
                        } else {

                            throw new RuntimeException("follow fail");
                        }
                    }
                }
            });

        }
    }

    /**
     * Follows the same flow as addFriend against the delete endpoint; only the fallback message
     * differs ("delete fail").
     */
    public Observable<Boolean> deleteFriend(String userId) {

        {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(TDS_USER_ID_PARAM, userId);
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
                return Observable.error(new IllegalArgumentException("userId is empty"));
            }

            return Skynet.getInstance().getTdsApiClient(SDK_INFO.NAME).postAsync(
                    new TypeRef<ResponseBean<TapStandardResult>>() {
                    },
                    "/api/v1/friendship/friend/delete",
                    null, null, jsonObject).map(
                    new Func1<ResponseBean<TapStandardResult>, Boolean>() {
                        @Override
                        public Boolean call(ResponseBean<TapStandardResult> response) {
                            if (response.success) {

                                return true;
                            } else {
                                if (response.data != null) {

                                    throw new RuntimeException(response.data.msg);
                                } else {

                                    throw new RuntimeException("delete fail");
                                }
                            }

                        }

                    });

        }
    }

    /**
     * Reads one page of followed users, sending all three arguments as strings. For example,
     * from=0, isMuFol=true and limit=20 give from="0", limit="20" and mutual_fans="true". No range
     * check is made on from or limit.
     */
    public Observable<List<TapUserRelationship>> getFollowingList(int from, boolean isMuFol, int limit) {

        {
            Map<String, String> mp = new HashMap<>();
            mp.put("from", String.valueOf(from));
            mp.put("limit", String.valueOf(limit));
            mp.put("mutual_fans", String.valueOf(isMuFol));
            return Skynet.getInstance().getTdsApiClient(SDK_INFO.NAME).getAsync(new TypeRef<ResponseBean<TapUserRelationshipList>>() {
            }, "/api/v1/friendship/friend/following", mp).map(new Func1<ResponseBean<TapUserRelationshipList>, List<TapUserRelationship>>() {
                @Override
                public List<TapUserRelationship> call(ResponseBean<TapUserRelationshipList> data) {
                    // Success with null data becomes a new empty list, so callers need no null
                    // check for that case. The list held in data is returned as is.
                    if (data.success) {
                        if (data.data != null) {

                            return data.data.tapUserRelationshipList;

                        } else {

                            return new ArrayList<>();
                        }
                    } else {

                        // Failure throws with no message, unlike the write calls.
                        throw new RuntimeException();
                    }
                }

            });

        }
    }

    /**
     * Uses the same paging and mapping as getFollowingList against the fans endpoint, but without
     * the mutual_fans flag.
     */
    public Observable<List<TapUserRelationship>> getFollowerList(int from, int limit) {

        {
            Map<String, String> mp = new HashMap<>();
            mp.put("from", String.valueOf(from));
            mp.put("limit", String.valueOf(limit));
            return Skynet.getInstance().getTdsApiClient(SDK_INFO.NAME).getAsync(new TypeRef<ResponseBean<TapUserRelationshipList>>() {
            }, "/api/v1/friendship/friend/fans", mp).map(new Func1<ResponseBean<TapUserRelationshipList>, List<TapUserRelationship>>() {
                @Override
                public List<TapUserRelationship> call(ResponseBean<TapUserRelationshipList> data) {
                    if (data.success) {
                        if (data.data != null) {

                            return data.data.tapUserRelationshipList;

                        } else {

                            return new ArrayList<>();
                        }
                    } else {

                        throw new RuntimeException();
                    }
                }
            });

        }
    }

    /**
     * Blocks a user: userId goes in the JSON body and clientId in the map, which is passed in the
     * postAsync slot that addFriend leaves null.
     */
    public Observable<Boolean> blockFriend(String userId, String clientId) {

        {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(TDS_USER_ID_PARAM, userId);
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
                return Observable.error(new IllegalArgumentException("userId is empty"));
            }
            Map<String, String> mp = new HashMap<>();
            // TextUtils.isEmpty treats null and "" alike, so either one returns an
            // IllegalArgumentException error before any request is made. The body built above is
            // then dropped.
            if (TextUtils.isEmpty(clientId)) {
                return Observable.error(new IllegalArgumentException("client id is empty"));
            } else {

                mp.put(CLIENT_ID_PARAM, clientId);
            }

            return Skynet.getInstance().getTdsApiClient(SDK_INFO.NAME).postAsync(
                    new TypeRef<ResponseBean<TapStandardResult>>() {
                    },
                    "/api/v1/friendship/black/create",
                    mp,
                    null,
                    jsonObject).map(new Func1<ResponseBean<TapStandardResult>, Boolean>() {
                @Override
                public Boolean call(ResponseBean<TapStandardResult> response) {
                    if (response.success) {

                        return true;
                    } else {
                        if (response.data != null) {

                            throw new RuntimeException(response.data.msg);
                        } else {

                            throw new RuntimeException("block fail");
                        }
                    }

                }

            });
        }
    }

    /**
     * Mirrors blockFriend against the black/delete endpoint, with "unblock fail" as the fallback
     * message.
     */
    public Observable<Boolean> unblockFriend(String userId, String clientId) {

        {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(TDS_USER_ID_PARAM, userId);
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
                return Observable.error(new IllegalArgumentException("userId is empty"));
            }
            Map<String, String> mp = new HashMap<>();
            if (TextUtils.isEmpty(clientId)) {
                return Observable.error(new IllegalArgumentException("client id is empty"));
            } else {

                mp.put(CLIENT_ID_PARAM, clientId);
            }

            return Skynet.getInstance().getTdsApiClient(SDK_INFO.NAME).postAsync(
                    new TypeRef<ResponseBean<TapStandardResult>>() {
                    },
                    "/api/v1/friendship/black/delete",
                    mp,
                    null,
                    jsonObject).map(new Func1<ResponseBean<TapStandardResult>, Boolean>() {
                @Override
                public Boolean call(ResponseBean<TapStandardResult> response) {
                    if (response.success) {

                        return true;
                    } else {
                        if (response.data != null) {

                            throw new RuntimeException(response.data.msg);
                        } else {

                            throw new RuntimeException("unblock fail");
                        }
                    }

                }

            });
        }
    }

    /**
     * Lists one page of blocked users. Unlike blockFriend, clientId is not checked, so a null or
     * empty value is put into the map unchanged.
     */
    public Observable<List<TapUserRelationship>> getBlockList(String clientId, int from, int limit) {

        {
            Map<String, String> mp = new HashMap<>();
            mp.put("from", String.valueOf(from));
            mp.put("limit", String.valueOf(limit));
            mp.put(CLIENT_ID_PARAM, clientId);

            return Skynet.getInstance().getTdsApiClient(SDK_INFO.NAME).getAsync(
                    new TypeRef<ResponseBean<TapUserRelationshipList>>() {
                    },
                    "/api/v1/friendship/black/list",
                    mp).map(new Func1<ResponseBean<TapUserRelationshipList>, List<TapUserRelationship>>() {
                @Override
                public List<TapUserRelationship> call(ResponseBean<TapUserRelationshipList> data) {
                    if (data.success) {
                        if (data.data != null) {

                            return data.data.tapUserRelationshipList;

                        } else {

                            return new ArrayList<>();
                        }
                    } else {
                        // On failure the message is data.toString() rather than a msg field,
                        // falling back to "get block list fail" when data is null.
                        if (data.data != null) {

                            throw new RuntimeException(data.data.toString());
                        } else {

                            throw new RuntimeException("get block list fail");
                        }
                    }
                }

            });

        }
    }

    /**
     * Searches for one user by posting clientId and userId in a JSON body, using the
     * three-argument form of postAsync.
     */
    public Observable<TapUserRelationship> searchUser(String clientId, String userId) {

        {
            JSONObject jsonObject = new JSONObject();
            try {
                // String.valueOf turns a null clientId into the text "null", so the key is still
                // sent. userId is put as given.
                jsonObject.put(CLIENT_ID_PARAM, String.valueOf(clientId));
                jsonObject.put(TDS_USER_ID_PARAM, userId);

                return Skynet.getInstance()
                        .getTdsApiClient(SDK_INFO.NAME)
                        .postAsync(new TypeRef<ResponseBean<TapUserRelationship>>() {
                        }, "/api/v1/user/search", jsonObject).map(new Func1<ResponseBean<TapUserRelationship>, TapUserRelationship>() {
                            @Override
                            public TapUserRelationship call(ResponseBean<TapUserRelationship> data) {
                                // Success returns data as is, which may be null. Failure throws
                                // with data.toString(), or with "search fail" when data is null.
                                if (data.success) {

                                    return data.data;
                                } else {
                                    if (data.data != null) {

                                        throw new RuntimeException(data.data.toString());
                                    } else {

                                        throw new RuntimeException("search fail");
                                    }
                                }
                            }
                        });
            } catch (JSONException e) {
                // Here the JSONException itself becomes the error, unlike the other methods, which
                // wrap it in an IllegalArgumentException.
                return Observable.error(e);
            }
        }
    }

    /**
     * Fetches the client's friend config with clientID as the only map entry. clientID is not
     * validated.
     */
    public Observable<TapFriendConfig> fetchTapFriendConfig(String clientID) {
        Map<String, String> params = new HashMap<>();
        params.put(CLIENT_ID_PARAM, clientID);
        return Skynet.getInstance().getTdsApiClient(SDK_INFO.NAME).
                getAsync(new TypeRef<ResponseBean<TapFriendConfig>>() {
                         },
                        "/api/v1/friendship/client",
                        params).
                map(new Func1<ResponseBean<TapFriendConfig>, TapFriendConfig>() {
                    @Override
                    public TapFriendConfig call(ResponseBean<TapFriendConfig> data) {
                        // A successful response returns data even when it is null. Any failure
                        // throws a RuntimeException with no message.
                        if (data.success) {
                            return data.data;
                        }
                        throw new RuntimeException();
                    }
                });
    }

}
