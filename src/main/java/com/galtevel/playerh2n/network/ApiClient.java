/*
 * Wraps the app's remote services behind static methods that each return an RxJava Observable. A
 * Retrofit proxy for each service makes the request on an io thread, and the result is delivered
 * on the Android main thread. Base URLs are resolved once, during class initialization, from
 * AesUtil.decrypt output; when that output is empty, the api_base_url string resource is read
 * through AppContextHolder, so the holder must be set before this class is first touched. Several
 * catalog calls write their response into ChannelRepository through doOnNext before subscribers
 * see it. downloadFile streams a URL to disk with a client derived from the short-timeout one,
 * reporting through ProgressListener.
 */
package com.galtevel.playerh2n.network;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

import com.galtevel.playerh2n.R;
import com.galtevel.playerh2n.context.AppContextHolder;
import com.galtevel.playerh2n.util.AesUtil;
import com.galtevel.playerh2n.util.AppConstants;
import com.galtevel.playerh2n.util.ChannelRepository;
import com.galtevel.playerh2n.model.Auth;
import com.galtevel.playerh2n.model.CatList;
import com.galtevel.playerh2n.model.CatSeriesList;
import com.galtevel.playerh2n.model.Channels;
import com.galtevel.playerh2n.model.Chans;
import com.galtevel.playerh2n.model.EpgResult;
import com.galtevel.playerh2n.model.FreeCode;
import com.galtevel.playerh2n.model.IPEntry;
import com.galtevel.playerh2n.model.MovieInfo;
import com.galtevel.playerh2n.model.NewCodeEntry;
import com.galtevel.playerh2n.model.PackageList;
import com.galtevel.playerh2n.model.PublicKeyEntry;
import com.galtevel.playerh2n.model.PwdInfo;
import com.galtevel.playerh2n.model.RenewProducts;
import com.galtevel.playerh2n.model.RenewResult;
import com.galtevel.playerh2n.model.SeriesEpisodes;
import com.galtevel.playerh2n.model.UserInfo;
import com.galtevel.playerh2n.model.VersionInfo;
import com.galtevel.playerh2n.model.VodChans;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ApiClient {
   /**
    * Uses 20-second connect and read timeouts and serves only renewService and paymentService.
    */
   private static final OkHttpClient longTimeoutClient;
   /**
    * Uses 10-second connect and read timeouts and backs every other service, plus the per-call
    * client built in downloadFile.
    */
   private static final OkHttpClient shortTimeoutClient;

   static {
      // Logging interceptor, level NONE
      okhttp3.logging.HttpLoggingInterceptor loggingInterceptor = new okhttp3.logging.HttpLoggingInterceptor(
              new okhttp3.logging.HttpLoggingInterceptor.Logger() {
                 @Override
                 public void log(String str) {
                    // Outside a device runtime, such as plain JVM tests against the android.jar
                    // stubs, Log.d throws RuntimeException, so the line goes to stdout instead.
                    try {
                       Log.d("", str);
                    } catch (RuntimeException e) {
                       System.out.println(str);
                    }
                 }
              });
      // At level NONE the interceptor passes calls through without invoking the logger. Raising
      // the level to BASIC, HEADERS or BODY makes every call on both clients log through the
      // method above.
      loggingInterceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.NONE);

      // Shared OkHttpClient for all other services
      shortTimeoutClient = new OkHttpClient.Builder()
              .connectTimeout(10000, TimeUnit.MILLISECONDS)
              .readTimeout(10000, TimeUnit.MILLISECONDS)
              .cookieJar(new CookieJar() {
                 // Cookies are kept in memory per host name, so they last only for the process
                 // lifetime. They are not shared with longTimeoutClient, whose jar is a separate
                 // map.
                 private final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

                 @Override
                 public synchronized List<Cookie> loadForRequest(HttpUrl url) {
                    // A host with nothing stored gets a fresh empty list; otherwise the stored
                    // list object itself is returned.
                    List<Cookie> cookies = cookieStore.get(url.host());
                    return cookies != null ? cookies : new ArrayList<Cookie>();
                 }

                 @Override
                 public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                    // Each save replaces the whole list for the host rather than merging, so a
                    // response that sets one cookie drops the others saved earlier for that host.
                    cookieStore.put(url.host(), cookies);
                 }
              }).addInterceptor(loggingInterceptor).build();

      // OkHttpClient with longer timeouts for the renew and payment APIs
      longTimeoutClient = new OkHttpClient.Builder()
              .connectTimeout(20000, TimeUnit.MILLISECONDS)
              .readTimeout(20000, TimeUnit.MILLISECONDS)
              .cookieJar(new CookieJar() {
                 // Uses the same per-host in-memory scheme as the short client's jar, but is kept
                 // apart for the renew and payment hosts.
                 private final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

                 @Override
                 public synchronized List<Cookie> loadForRequest(HttpUrl url) {
                    List<Cookie> cookies = cookieStore.get(url.host());
                    return cookies != null ? cookies : new ArrayList<Cookie>();
                 }

                 @Override
                 public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                    cookieStore.put(url.host(), cookies);
                 }
              }).addInterceptor(loggingInterceptor).build();
   }

   // Where the hidden base URL is empty, the api_base_url setting gives it
   private static String orSetting(String hidden) {
      // An empty decrypted value returns the api_base_url resource, and a non-empty one is
      // returned unchanged. The resource lookup needs AppContextHolder.appContext to be set,
      // otherwise class initialization fails with a NullPointerException.
      return hidden.isEmpty() ? AppContextHolder.appContext.getString(R.string.api_base_url) : hidden;
   }

   /**
    * Static fields initialize in textual order after the static block above, so both OkHttp
    * clients exist before the Retrofit builders below use them. BASE_URL, VOD_URL and IPCHEKC_URL
    * are trimmed of surrounding whitespace before the fallback check, while SERIES_URL,
    * SUBSCRIPTION_URL and PAYMENT_URL are used exactly as decrypted.
    */
   private static final String BASE_URL = orSetting(AesUtil.decrypt("",
           AppConstants.scrambledValue, AppConstants.scrambledValue).trim());
   private static final String VOD_URL = orSetting(AesUtil.decrypt("",
           AppConstants.scrambledValue, AppConstants.scrambledValue).trim());
   private static final String SERIES_URL = orSetting(AesUtil.decrypt("",
           AppConstants.scrambledValue, AppConstants.scrambledValue));
   private static final String IPCHEKC_URL = orSetting(AesUtil.decrypt("",
           AppConstants.scrambledValue, AppConstants.scrambledValue).trim());
   private static final String SUBSCRIPTION_URL = orSetting(AesUtil.decrypt("",
           AppConstants.scrambledValue, AppConstants.scrambledValue));
   private static final String PAYMENT_URL = orSetting(AesUtil.decrypt("",
           AppConstants.scrambledValue, AppConstants.scrambledValue));
   /**
    * Each base URL must parse as an HTTP URL whose path ends in '/', or Retrofit throws while this
    * class initializes. Endpoint paths in the interfaces are resolved relative to it; here
    * authcheck.php goes to IPCHEKC_URL, with the reply parsed by Gson.
    */
   private static final IpApi ipService = new Retrofit.Builder()
           .client(shortTimeoutClient)
           .addConverterFactory(GsonConverterFactory.create())
           .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
           .baseUrl(IPCHEKC_URL)
           .build().create(IpApi.class);
   /**
    * Every LiveApi path resolves against BASE_URL.
    */
   private static final LiveApi liveService = new Retrofit.Builder()
           .client(shortTimeoutClient)
           .addConverterFactory(GsonConverterFactory.create())
           .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
           .baseUrl(BASE_URL)
           .build()
           .create(LiveApi.class);
   /**
    * Only this service parses XML, using Simple XML into EpgResult; it shares SERIES_URL with
    * seriesService.
    */
   private static final EpgApi epgService = new Retrofit.Builder()
           .client(shortTimeoutClient)
           .addConverterFactory(SimpleXmlConverterFactory.create())
           .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
           .baseUrl(SERIES_URL)
           .build()
           .create(EpgApi.class);
   /**
    * getVodCategory and getAllVodChanel resolve against VOD_URL.
    */
   private static final VodApi vodService = new Retrofit.Builder()
           .client(shortTimeoutClient)
           .addConverterFactory(GsonConverterFactory.create())
           .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
           .baseUrl(VOD_URL)
           .build()
           .create(VodApi.class);
   // Version API
   private static final VersionApi versionService = new Retrofit.Builder()
           .client(shortTimeoutClient)
           .addConverterFactory(GsonConverterFactory.create())
           .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
           .baseUrl(orSetting(AesUtil.decrypt("",
                   AppConstants.scrambledValue, AppConstants.scrambledValue)) + "/")
           .build()
           .create(VersionApi.class);
   // SeriesApi for series calls using SERIES_URL
   private static final SeriesApi seriesService = new Retrofit.Builder()
           .client(shortTimeoutClient)
           .addConverterFactory(GsonConverterFactory.create())
           .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
           .baseUrl(SERIES_URL)
           .build()
           .create(SeriesApi.class);
   /**
    * A second SeriesApi proxy, bound to BASE_URL instead of SERIES_URL; getPwdInfo goes through
    * it, so getcode uses the same base as LiveApi.
    */
   private static final SeriesApi pwdService = new Retrofit.Builder()
           .client(shortTimeoutClient)
           .addConverterFactory(GsonConverterFactory.create())
           .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
           .baseUrl(BASE_URL)
           .build()
           .create(SeriesApi.class);
   // RenewApi
   private static final RenewApi renewService = new Retrofit.Builder()
           .client(longTimeoutClient)
           .addConverterFactory(GsonConverterFactory.create())
           .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
           .baseUrl(SUBSCRIPTION_URL)
           .build()
           .create(RenewApi.class);
   // Separate Retrofit instance for Payment API
   private static final RenewApi paymentService = new Retrofit.Builder()
           .client(longTimeoutClient)
           .addConverterFactory(GsonConverterFactory.create())
           .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
           .baseUrl(PAYMENT_URL)
           .build()
           .create(RenewApi.class); // reuse RenewApi with @POST method

   /**
    * subscribeOn moves the blocking Retrofit call onto an io thread, and observeOn hands the
    * emission back to the main thread; every public call below follows this pattern. Nothing is
    * sent until the returned Observable is subscribed.
    */
   public static Observable<VersionInfo> getVersionInfo() {
      return versionService.getVersionInfo()
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread());
   }


   /**
    * Runs on the 20-second client against SUBSCRIPTION_URL; the int catId is boxed into the
    * Integer query parameter, so it is always present.
    */
   public static Observable<RenewProducts> getRenewProducts(int catId, String tokenId) {
      return renewService.getRenewProducts(catId, tokenId)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread());
   }


   /**
    * doOnNext sits upstream of observeOn, so ChannelRepository.syncCats runs on the io thread and
    * finishes before the main-thread subscriber receives the list. Categories are stored under the
    * fixed parent id 200. If the sync throws, the subscriber gets onError instead of the list.
    */
   public static Observable<CatList> getLiveCategories(UserInfo user) {
      return liveService.getLiveCategory(user.activeCode)
              .doOnNext(new Consumer<CatList>() {
                 @Override
                 public void accept(CatList catList) {
                    ChannelRepository.syncCats(catList.category, 200L);
                 }
              })
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread());
   }


   /**
    * Sends the user's active code as code and the username in the lan query parameter.
    */
   public static Observable<Auth> authLogin(UserInfo user, String username) {
      return liveService.authLogin(user.activeCode, username)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread());
   }

   /**
    * Maps the user onto the pack.php parameters, with activeCode as login and mac as uid. A null
    * packId is left out of the query by Retrofit and the packages are stored under -1; packId 7
    * stores them under 7.
    */
   public static Observable<PackageList> getPackages(final Long packId, UserInfo user) {
      return liveService.getPackageList(user.activeCode, user.mac, packId, user.serial, user.model)
              .doOnNext(
                      new Consumer<PackageList>() {
                         @Override
                         public void accept(PackageList response) {
                            ChannelRepository.syncPackages(response.bouquets, packId == null ? -1L : packId);
                         }
                      })
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread());
   }

   /**
    * Goes through pwdService, so getcode is requested from BASE_URL with login sent as the code
    * parameter.
    */
   public static Observable<PwdInfo> getPwdInfo(String login) {
      return pwdService.getPwdInfo(login)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread());
   }

   /**
    * type goes to the server, while parentId is used only locally, as the key under which
    * ChannelRepository stores the returned categories.
    */
   public static Observable<CatList> getVodCategories(String login, Long type, Long parentId) {
      return vodService.getVodCategories(login, type)
              .doOnNext(new Consumer<CatList>() {
                 @Override
                 public void accept(CatList catList) throws Exception {
                    ChannelRepository.syncCats(catList.category, parentId);
                 }
              })
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread());
   }

   /**
    * The reply is XML parsed by Simple XML into EpgResult, unlike the JSON services.
    */
   public static Observable<EpgResult> getEpgInfo(String username, String password) {
      return epgService.getEpgInfo(username, password)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread());
   }

   /**
    * Posts a form to PAYMENT_URL on the 20-second client. productPrice is boxed to Float, and each
    * argument maps to the snake_case field named in RenewApi.submitPayment.
    */
   public static Observable<RenewResult> submitPayment(String stripeToken,
                                                String email,
                                                String holderName,
                                                float productPrice,
                                                String currency,
                                                String oldCode,
                                                String orderNumber,
                                                String productModel,
                                                String productName,
                                                String ipAddress) {

      return paymentService
              .submitPayment(stripeToken, email, holderName, productPrice, currency,
                      oldCode, orderNumber, productModel, productName, ipAddress)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread());
   }


   // Fetches series episodes
   public static Observable<SeriesEpisodes> getSeriesEpisodes(String username,
                                                       String password,
                                                       String action,
                                                       int seriesId) {
      // action selects the player_api.php operation; seriesId is always sent, since an int cannot
      // be null.
      return seriesService.getSeriesEpisodes(username, password, action, seriesId)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread());
   }

   // Downloads url into the file dest, reporting progress and completion on the main thread
   public static void downloadFile(String url, String dest, ProgressListener listener) {
      // newBuilder shares the short client's connection pool, timeouts and cookie jar, but adds
      // this network interceptor only to the per-call client, so other requests keep their plain
      // bodies. The interceptor swaps the response body for one that counts bytes as they are
      // read.
      OkHttpClient client = shortTimeoutClient.newBuilder().addNetworkInterceptor(new Interceptor() {
         @Override
         public Response intercept(Interceptor.Chain chain) throws IOException {
            Response originalResponse = chain.proceed(chain.request());
            return originalResponse.newBuilder()
                    .body(new ProgressResponseBody(originalResponse.body(), listener))
                    .build();
         }
      }).build();

      Request request = new Request.Builder().url(url).build();

      // enqueue returns at once, and both callbacks run on an OkHttp worker thread. That keeps the
      // file write below off the main thread, while listener calls are posted to the main looper.
      client.newCall(request).enqueue(new okhttp3.Callback() {
         @Override
         public void onFailure(okhttp3.Call call, IOException e) {
            // With a null listener, errors are dropped silently.
            if (listener != null) {
               new Handler(Looper.getMainLooper()).post(new Runnable() {
                  @Override
                  public void run() {
                     listener.onError(e);
                  }
               });
            }
         }

         @Override
         public void onResponse(okhttp3.Call call, Response response) throws IOException {
            // A non-2xx status, for example 404, is closed and reported as IOException "HTTP 404"
            // through the same onFailure path, before any file is opened.
            if (!response.isSuccessful()) {
               response.close();
               onFailure(call, new IOException("HTTP " + response.code()));
               return;
            }
            // Reading byteStream pulls through ProgressResponseBody, so this loop drives the
            // progress posts. Opening the FileOutputStream creates the destination file or
            // truncates an existing one.
            byte[] buffer = new byte[2048];
            InputStream is = response.body().byteStream();
            File file = new File(dest);
            FileOutputStream fos = null;
            try {
               fos = new FileOutputStream(file);
               int length;
               while ((length = is.read(buffer)) != -1) {
                  fos.write(buffer, 0, length);
               }
               fos.flush();
            } catch (IOException e) {
               // A failure while opening or writing is reported through onFailure. The return
               // skips onComplete, and the finally block still closes both streams.
               onFailure(call, e);
               return;
            } finally {
               if (fos != null) {
                  fos.close();
               }
               is.close();
            }

            // onComplete is posted only after the whole body has been copied and both streams are
            // closed.
            if (listener != null) {
               new Handler(Looper.getMainLooper()).post(new Runnable() {
                  @Override
                  public void run() {
                     listener.onComplete();
                  }
               });
            }
         }
      });
   }

   /**
    * Works like getPackages but against channels.php; packId, including null, is handed to
    * syncChannels as given.
    */
   public static Observable<Channels> getChannels(final Long packId, UserInfo user) {
      return liveService.getChannelList(user.activeCode, user.mac, packId, user.serial, user.model)
              .doOnNext(new Consumer<Channels>() {
                 @Override
                 public void accept(Channels response) {
                    ChannelRepository.syncChannels(response.channels, packId);
                 }
              })
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread());
   }

   /**
    * Runs against SUBSCRIPTION_URL on the 20-second client.
    */
   public static Observable<NewCodeEntry> syncCode(String code) {
      return renewService.syncCode(code)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread());
   }

   /**
    * Sends the same getVodCategory request as getVodCategories, but the reply is parsed into
    * CatSeriesList and stored through syncCatSeries under parentId.
    */
   public static Observable<CatSeriesList> getSeriesCategories(String login, Long type, final Long parentId) {
      return vodService.getSeriesCategories(login, type)
              .doOnNext(new Consumer<CatSeriesList>() {
                 @Override
                 public void accept(CatSeriesList catList) throws Exception {
                    ChannelRepository.syncCatSeries(catList.category, parentId);
                 }

              })
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread());
   }

   /**
    * vodId becomes its decimal string, so 1234 is sent as "1234", because SeriesApi declares
    * vod_id as a String.
    */
   public static Observable<MovieInfo> getMovieInfo(String username,
                                             String password,
                                             String action,
                                             int vodId) {
      return seriesService.getMovieInfo(username, password, action, String.valueOf(vodId))
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread());
   }

   /**
    * Channels returned for categoryId are stored under that same category id.
    */
   public static Observable<Chans> getLiveChannels(final Long categoryId, UserInfo user) {
      return liveService.getLiveChannelsByCategory(user.activeCode, categoryId)
              .doOnNext(new Consumer<Chans>() {
                 @Override
                 public void accept(Chans chanList) {
                    ChannelRepository.syncChans(chanList.channels, categoryId);
                 }
              })
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread());
   }

   /**
    * Uses paymentService, so apk_pay/api_key.php resolves against PAYMENT_URL, not
    * SUBSCRIPTION_URL.
    */
   public static Observable<PublicKeyEntry> getPublicKey(String token) {
      return paymentService.getPublicKey(token)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread());
   }

   /**
    * Sends ipaddress as the code parameter of authcheck.php on IPCHEKC_URL.
    */
   public static Observable<IPEntry> checkIpAddress(String ipaddress) {
      return ipService.checkAuthCode(ipaddress)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread());
   }

   /**
    * Forwards key unchanged to freeauto on BASE_URL.
    */
   public static Observable<FreeCode> getFreeCode(String key) {
      return liveService.getFreeCode(key)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread());
   }

   /**
    * Makes the same request and storage as getLiveCategories, for callers that hold a bare code
    * instead of a UserInfo; categories again go under parent id 200.
    */
   public static Observable<CatList> getLiveCategoriesByCode(String code) {
      return liveService.getLiveCategory(code)
              .doOnNext(new Consumer<CatList>() {
                 @Override
                 public void accept(CatList catList) {
                    ChannelRepository.syncCats(catList.category, 200L);
                 }
              })
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread());
   }

   /**
    * Stores the full channel list through syncChansAll, with no category key.
    */
   public static Observable<Chans> getAllLiveChannels(String code) {
      return liveService.getAllLiveChannels(code)
              .doOnNext(new Consumer<Chans>() {
                 @Override
                 public void accept(Chans chans) throws Exception {
                    ChannelRepository.syncChansAll(chans.channels);
                 }
              })
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread());
   }

   /**
    * Stores the full VOD list through syncVodChansAll on the io thread, before delivery.
    */
   public static Observable<VodChans> getAllVodChannels(String code) {
      return vodService.getAllVodChannels(code)
              .doOnNext(new Consumer<VodChans>() {
                 @Override
                 public void accept(VodChans vod) throws Exception {
                    ChannelRepository.syncVodChansAll(vod.channels);
                 }
              })
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread());
   }

   /**
    * Callbacks from downloadFile, each posted to the main looper: onProgress while the body is
    * read, then onComplete after a full copy or onError on failure.
    */
   public interface ProgressListener {
      /**
       * total is the body's content length, which OkHttp reports as -1 when the server sends none.
       */
      void onProgress(long downloaded, long total);

      void onComplete();

      void onError(java.lang.Exception e);
   }

   /**
    * Wraps the original body so every byte the consumer pulls passes through a counting source;
    * content type and length are delegated unchanged.
    */
   private static class ProgressResponseBody extends ResponseBody {
      /**
       * Static, so all instances post through one handler bound to the main looper, created when
       * the class first loads.
       */
      private static Handler mainHandler = new Handler(Looper.getMainLooper());
      private final ResponseBody responseBody;
      private final ProgressListener progressListener;
      private okio.BufferedSource bufferedSource;

      public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
         this.responseBody = responseBody;
         this.progressListener = progressListener;
      }

      @Override
      public MediaType contentType() {
         return responseBody.contentType();
      }

      @Override
      public long contentLength() {
         return responseBody.contentLength();
      }

      @Override
      public okio.BufferedSource source() {
         // Built once and cached, so repeated source() calls share one buffer and one byte count
         // instead of each restarting the count.
         if (bufferedSource == null) {
            okio.Source source = responseBody.source();

            bufferedSource = okio.Okio.buffer(wrapSource(source));
         }
         return bufferedSource;
      }

      // Counts the bytes read and posts progress to the main thread
      private okio.Source wrapSource(okio.Source source) {
         return new okio.ForwardingSource(source) {
            // Running total for this body; for reads returning 8192, 8192, 3616 and then -1, it
            // goes 8192, 16384, 20000, 20000.
            long bytesRead = 0;

            @Override
            public long read(okio.Buffer sink, long byteCount) throws IOException {
               long read = super.read(sink, byteCount);
               // -1 marks end of stream and adds nothing, but a progress post still follows, so
               // the last report carries the final total.
               bytesRead += (read != -1 ? read : 0);
               if (progressListener != null) {
                  mainHandler.post(new Runnable() {
                     @Override
                     public void run() {
                        progressListener.onProgress(bytesRead, responseBody.contentLength());
                     }
                  });
               }
               return read;
            }
         };
      }
   }
}
