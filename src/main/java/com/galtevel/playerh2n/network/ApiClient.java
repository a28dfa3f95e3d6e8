package com.galtevel.playerh2n.network;

import a.a.e_2;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import c.s;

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

import okhttp3.aa;
import okhttp3.ac;
import okhttp3.ad;
import okhttp3.l;
import okhttp3.m;
import okhttp3.t;
import okhttp3.u;
import okhttp3.v;
import okhttp3.x;

public class ApiClient {
   private static final x longTimeoutClient;
   private static final x shortTimeoutClient;

   static {
      // Logging interceptor, level NONE
      okhttp3.a.a_2 loggingInterceptor = new okhttp3.a.a_2(
              new okhttp3.a.a_2.b_2() {
                 @Override
                 public void a(String str) {
                    try {
                       Log.d("", str);
                    } catch (RuntimeException e) {
                       System.out.println(str);
                    }
                 }
              });
      loggingInterceptor.a(okhttp3.a.a_2.a_3.NONE);

      // Shared OkHttpClient for all other services
      shortTimeoutClient = new x.a_2()
              .a(10000, TimeUnit.MILLISECONDS)
              .b(10000, TimeUnit.MILLISECONDS)
              .a(new m() {
                 private final HashMap<String, List<l>> cookieStore = new HashMap<>();

                 @Override
                 public List<l> a(t url) {
                    List<l> cookies = cookieStore.get(url.f());
                    return cookies != null ? cookies : new ArrayList<l>();
                 }

                 @Override
                 public void a(t url, List<l> cookies) {
                    cookieStore.put(url.f(), cookies);
                 }
              }).a(loggingInterceptor).a();

      // OkHttpClient with longer timeouts for the renew and payment APIs
      longTimeoutClient = new x.a_2()
              .a(20000, TimeUnit.MILLISECONDS)
              .b(20000, TimeUnit.MILLISECONDS)
              .a(new m() {
                 private final HashMap<String, List<l>> cookieStore = new HashMap<>();

                 @Override
                 public List<l> a(t url) {
                    List<l> cookies = cookieStore.get(url.f());
                    return cookies != null ? cookies : new ArrayList<l>();
                 }

                 @Override
                 public void a(t url, List<l> cookies) {
                    cookieStore.put(url.f(), cookies);
                 }
              }).a(loggingInterceptor).a();
   }

   private static final String BASE_URL = AesUtil.decrypt("",
           AppConstants.scrambledValue, AppConstants.scrambledValue).trim();
   private static final String VOD_URL = AesUtil.decrypt("",
           AppConstants.scrambledValue, AppConstants.scrambledValue).trim();
   private static final String SERIES_URL = AesUtil.decrypt("",
           AppConstants.scrambledValue, AppConstants.scrambledValue);
   private static final String IPCHEKC_URL = AesUtil.decrypt("",
           AppConstants.scrambledValue, AppConstants.scrambledValue).trim();
   private static final String SUBSCRIPTION_URL = AesUtil.decrypt("",
           AppConstants.scrambledValue, AppConstants.scrambledValue);
   private static final String PAYMENT_URL = AesUtil.decrypt("",
           AppConstants.scrambledValue, AppConstants.scrambledValue);
   private static final IpApi ipService = new s.a_2()
           .a(shortTimeoutClient)
           .a(c.b.a.a_2.a())
           .a(c.a.a.h.a())
           .a(IPCHEKC_URL)
           .a().a(IpApi.class);
   private static final LiveApi liveService = new s.a_2()
           .a(shortTimeoutClient)
           .a(c.b.a.a_2.a())
           .a(c.a.a.h.a())
           .a(BASE_URL)
           .a()
           .a(LiveApi.class);
   private static final EpgApi epgService = new s.a_2()
           .a(shortTimeoutClient)
           .a(c.b.b.a_2.a())
           .a(c.a.a.h.a())
           .a(SERIES_URL)
           .a()
           .a(EpgApi.class);
   private static final VodApi vodService = new s.a_2()
           .a(shortTimeoutClient)
           .a(c.b.a.a_2.a())
           .a(c.a.a.h.a())
           .a(VOD_URL)
           .a()
           .a(VodApi.class);
   // Version API
   private static final VersionApi versionService = new s.a_2()
           .a(shortTimeoutClient)
           .a(c.b.a.a_2.a())
           .a(c.a.a.h.a())
           .a(AesUtil.decrypt("",
                   AppConstants.scrambledValue, AppConstants.scrambledValue) + "/")
           .a()
           .a(VersionApi.class);
   // SeriesApi for series calls using SERIES_URL
   private static final SeriesApi seriesService = new s.a_2()
           .a(shortTimeoutClient)
           .a(c.b.a.a_2.a())
           .a(c.a.a.h.a())
           .a(SERIES_URL)
           .a()
           .a(SeriesApi.class);
   private static final SeriesApi pwdService = new s.a_2()
           .a(shortTimeoutClient)
           .a(c.b.a.a_2.a())
           .a(c.a.a.h.a())
           .a(BASE_URL)
           .a()
           .a(SeriesApi.class);
   // RenewApi
   private static final RenewApi renewService = new s.a_2()
           .a(longTimeoutClient)
           .a(c.b.a.a_2.a())
           .a(c.a.a.h.a())
           .a(SUBSCRIPTION_URL)
           .a()
           .a(RenewApi.class);
   // Separate Retrofit instance for Payment API
   private static final RenewApi paymentService = new s.a_2()
           .a(longTimeoutClient)
           .a(c.b.a.a_2.a())
           .a(c.a.a.h.a())
           .a(PAYMENT_URL)
           .a()
           .a(RenewApi.class); // reuse RenewApi with @o method

   public static e_2<VersionInfo> getVersionInfo() {
      return versionService.getVersionInfo()
              .b(a.a.h.a_2.b())
              .a(a.a.a.b.a_2.a());
   }


   public static e_2<RenewProducts> getRenewProducts(int catId, String tokenId) {
      return renewService.getRenewProducts(catId, tokenId)
              .b(a.a.h.a_2.b())
              .a(a.a.a.b.a_2.a());
   }


   public static e_2<CatList> getLiveCategories(UserInfo user) {
      return liveService.getLiveCategory(user.activeCode)
              .a(new a.a.d.d<CatList>() {
                 @Override
                 public void a(CatList catList) {
                    ChannelRepository.syncCats(catList.category, 200L);
                 }
              })
              .b(a.a.h.a_2.b())
              .a(a.a.a.b.a_2.a());
   }


   public static e_2<Auth> authLogin(UserInfo user, String username) {
      return liveService.authLogin(user.activeCode, username)
              .b(a.a.h.a_2.b())
              .a(a.a.a.b.a_2.a());
   }

   public static e_2<PackageList> getPackages(final Long packId, UserInfo user) {
      return liveService.getPackageList(user.activeCode, user.mac, packId, user.serial, user.model)
              .a(
                      new a.a.d.d<PackageList>() {
                         @Override
                         public void a(PackageList response) {
                            ChannelRepository.syncPackages(response.bouquets, packId == null ? -1L : packId);
                         }
                      })
              .b(((a.a.h.a_2) null).b())
              .a(((a.a.a.b.a_2) null).a());
   }

   public static e_2<PwdInfo> getPwdInfo(String login) {
      return pwdService.getPwdInfo(login)
              .b(a.a.h.a_2.b())
              .a(a.a.a.b.a_2.a());
   }

   public static e_2<CatList> getVodCategories(String login, Long type, Long parentId) {
      return vodService.getVodCategories(login, type)
              .a(new a.a.d.d<CatList>() {
                 @Override
                 public void a(CatList catList) throws Exception {
                    ChannelRepository.syncCats(catList.category, parentId);
                 }
              })
              .b(((a.a.h.a_2) null).b())
              .a(((a.a.a.b.a_2) null).a());
   }

   public static e_2<EpgResult> getEpgInfo(String username, String password) {
      return epgService.getEpgInfo(username, password)
              .b(a.a.h.a_2.b())
              .a(a.a.a.b.a_2.a());
   }

   public static e_2<RenewResult> submitPayment(String stripeToken,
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
              .b(a.a.h.a_2.b())
              .a(a.a.a.b.a_2.a());
   }


   // Fetches series episodes
   public static e_2<SeriesEpisodes> getSeriesEpisodes(String username,
                                                       String password,
                                                       String action,
                                                       int seriesId) {
      return seriesService.getSeriesEpisodes(username, password, action, seriesId)
              .b(a.a.h.a_2.b())
              .a(a.a.a.b.a_2.a());
   }

   // Downloads url into the file dest, reporting progress and completion on the main thread
   public static void downloadFile(String url, String dest, ProgressListener listener) {
      x client = shortTimeoutClient.A().b(new u() {
         @Override
         public ac a(u.a_2 chain) throws IOException {
            ac originalResponse = chain.a(chain.a());
            return originalResponse.h()
                    .a(new ProgressResponseBody(originalResponse.g(), listener))
                    .a();
         }
      }).a();

      aa request = new aa.a_2().a(url).a();

      client.a(request).a(new okhttp3.f() {
         @Override
         public void a(okhttp3.e call, IOException e) {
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
         public void a(okhttp3.e call, ac response) throws IOException {
            byte[] buffer = new byte[2048];
            InputStream is = response.g().e();
            File file = new File(dest);
            FileOutputStream fos = new FileOutputStream(file);
            int length;
            while ((length = is.read(buffer)) != -1) {
               fos.write(buffer, 0, length);
            }
            fos.flush();
            fos.close();
            is.close();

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

   public static e_2<Channels> getChannels(final Long packId, UserInfo user) {
      return liveService.getChannelList(user.activeCode, user.mac, packId, user.serial, user.model)
              .a(new a.a.d.d<Channels>() {
                 @Override
                 public void a(Channels response) {
                    ChannelRepository.syncChannels(response.channels, packId);
                 }
              })
              .b(((a.a.h.a_2) null).b())
              .a(((a.a.a.b.a_2) null).a());
   }

   public static e_2<NewCodeEntry> syncCode(String code) {
      return renewService.syncCode(code)
              .b(a.a.h.a_2.b())
              .a(a.a.a.b.a_2.a());
   }

   public static e_2<CatSeriesList> getSeriesCategories(String login, Long type, final Long parentId) {
      return vodService.getSeriesCategories(login, type)
              .a(new a.a.d.d<CatSeriesList>() {
                 @Override
                 public void a(CatSeriesList catList) throws Exception {
                    ChannelRepository.syncCatSeries(catList.category, parentId);
                 }

              })
              .b(((a.a.h.a_2) null).b())
              .a(((a.a.a.b.a_2) null).a());
   }

   public static e_2<MovieInfo> getMovieInfo(String username,
                                             String password,
                                             String action,
                                             int vodId) {
      return seriesService.getMovieInfo(username, password, action, String.valueOf(vodId))
              .b(a.a.h.a_2.b())
              .a(a.a.a.b.a_2.a());
   }

   public static e_2<Chans> getLiveChannels(final Long categoryId, UserInfo user) {
      return liveService.getLiveChannelsByCategory(user.activeCode, categoryId)
              .a(new a.a.d.d<Chans>() {
                 @Override
                 public void a(Chans chanList) {
                    ChannelRepository.syncChans(chanList.channels, categoryId);
                 }
              })
              .b(((a.a.h.a_2) null).b())
              .a(((a.a.a.b.a_2) null).a());
   }

   public static e_2<PublicKeyEntry> getPublicKey(String token) {
      return paymentService.getPublicKey(token)
              .b(a.a.h.a_2.b())
              .a(a.a.a.b.a_2.a());
   }

   public static e_2<IPEntry> checkIpAddress(String ipaddress) {
      return ipService.checkAuthCode(ipaddress)
              .b(a.a.h.a_2.b())
              .a(a.a.a.b.a_2.a());
   }

   public static e_2<FreeCode> getFreeCode(String key) {
      return liveService.getFreeCode(key)
              .b(a.a.h.a_2.b())
              .a(a.a.a.b.a_2.a());
   }

   public static e_2<CatList> getLiveCategoriesByCode(String code) {
      return liveService.getLiveCategory(code)
              .a(new a.a.d.d<CatList>() {
                 @Override
                 public void a(CatList catList) {
                    ChannelRepository.syncCats(catList.category, 200L);
                 }
              })
              .b(a.a.h.a_2.b())
              .a(a.a.a.b.a_2.a());
   }

   public static e_2<Chans> getAllLiveChannels(String code) {
      return liveService.getAllLiveChannels(code)
              .a(new a.a.d.d<Chans>() {
                 @Override
                 public void a(Chans chans) throws Exception {
                    ChannelRepository.syncChansAll(chans.channels);
                 }
              })
              .b(a.a.h.a_2.b())
              .a(a.a.a.b.a_2.a());
   }

   public static e_2<VodChans> getAllVodChannels(String code) {
      return vodService.getAllVodChannels(code)
              .a(new a.a.d.d<VodChans>() {
                 @Override
                 public void a(VodChans vod) throws Exception {
                    ChannelRepository.syncVodChansAll(vod.channels);
                 }
              })
              .b(a.a.h.a_2.b())
              .a(a.a.a.b.a_2.a());
   }

   public interface ProgressListener {
      void onProgress(long downloaded, long total);

      void onComplete();

      void onError(java.lang.Exception e);
   }

   private static class ProgressResponseBody extends ad {
      private static Handler mainHandler = new Handler(Looper.getMainLooper());
      private final ad responseBody;
      private final ProgressListener progressListener;
      private b.e bufferedSource;

      public ProgressResponseBody(ad responseBody, ProgressListener progressListener) {
         this.responseBody = responseBody;
         this.progressListener = progressListener;
      }

      @Override
      public v a() {
         return responseBody.a();
      }

      @Override
      public long b() {
         return responseBody.b();
      }

      @Override
      public b.e c() {
         if (bufferedSource == null) {
            b.s source = responseBody.c();

            bufferedSource = b.l.a(wrapSource(source));
         }
         return bufferedSource;
      }

      // Counts the bytes read and posts progress to the main thread
      private b.s wrapSource(b.s source) {
         b.s forwardingSource = new b.h(source) {
            long bytesRead = 0;

            @Override
            public long a(b.c_2 sink, long byteCount) throws IOException {
               long read = super.a(sink, byteCount);
               bytesRead += (read != -1 ? read : 0);
               if (progressListener != null) {
                  mainHandler.post(new Runnable() {
                     @Override
                     public void run() {
                        progressListener.onProgress(bytesRead, responseBody.b());
                     }
                  });
               }
               return read;
            }
         };
         return forwardingSource;
      }
   }
}
