/*
 * Holds one shared Retrofit instance and GitHubService proxy in static fields, and rebuilds both
 * whenever authorization is set. gitHubService() builds lazily: without a logged-in user it builds
 * a client with no extra header, otherwise one that adds the user's token. Each build replaces the
 * static fields, so a proxy obtained earlier keeps the old configuration.
 */
package zing.com.zing.zing.core.retrofit;

import android.util.Log;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.realm.RealmObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import zing.com.zing.zing.core.realm.User;
import zing.com.zing.zing.util.Constants;

/**
 * helper class to deal with the retrofit object
 */

public class RetrofitHelper{
    /**
     * Read timeout in seconds, used by both client variants.
     */
    static final int timeout = 100;
    static Retrofit retrofit;
    static GitHubService gitHubService;

    public static GitHubService gitHubService() {
        // Once built, the service is returned unchanged. A later login takes effect only through
        // setAuthorization or init.
        if (gitHubService == null) {
            User loggedInUser = User.getLoggedInUser();
            if (loggedInUser == null) {
                build(null);
            } else {
                setAuthorization(loggedInUser.getToken());
            }
        }


        return gitHubService;
    }

    public static void build(final OkHttpClient client) {
        // Gson is lenient, so loosely formed JSON, such as an unquoted string body, can still be
        // read.
        Gson gson = new GsonBuilder()
                .setExclusionStrategies(new ExclusionStrategy() {

                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        // Skips fields declared by RealmObject itself; fields declared in model
                        // subclasses are still serialized and filled.
                        return f.getDeclaringClass().equals(RealmObject.class);
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }

                })
                .setLenient()
                .create();

        okhttp3.OkHttpClient.Builder okBuilder = new OkHttpClient.Builder()
                .readTimeout(timeout, TimeUnit.SECONDS);

        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .callFactory(okBuilder.build());

        // Retrofit's client() replaces the call factory set above, so the given client's own
        // timeout and interceptor apply instead.
        if (client != null)
            builder.client(client);

        retrofit = builder.build();
        gitHubService = retrofit.create(GitHubService.class);
    }

    public static void setAuthorization(final String authorization) {
        // Every request through the new client carries an x-auth-token header with the given
        // value. Each call rebuilds the whole service.
        build(new OkHttpClient.Builder().readTimeout(timeout, TimeUnit.SECONDS).addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                return chain.proceed(chain.request().newBuilder().addHeader("x-auth-token", authorization).build());
            }
        }).build());
    }

    /**
     * Null until the first build.
     */
    public static Retrofit getRetrofit() {
        return retrofit;
    }

    public static void logout() {
    }

    /**
     * Sets the header right away when a user is stored. With no user it does nothing, leaving
     * gitHubService() to build lazily.
     */
    public static void init() {
        User loggedInUser = User.getLoggedInUser();
        if (loggedInUser != null) {
            setAuthorization(loggedInUser.getToken());
            Log.i("TAG", "init: in RetrofitHelper >>>>>>>>> authorization set");
        }
    }

}
