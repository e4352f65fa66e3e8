package com.solbebex;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.pelranor.common.AndroidApi;
import com.pelranor.common.GlobalMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the three client callback interfaces so that this object can be handed directly to
 * setListener, startConnection and queryProductDetailsAsync.
 */
public class BillingHelper implements BillingClientStateListener, ProductDetailsResponseListener, PurchasesUpdatedListener {
    /**
     * Receives every result; the purchase argument is non-null only on a successful consume, a
     * successful acknowledge, or a replayed saved order, and is null in every other case.
     */
    public interface OnBillingListener {
        void onBillingResponse(BillingResult billingResult, Purchase purchase);
    }

    private Activity activity;
    private BillingClient billingClient;
    private OnBillingListener listener;
    /**
     * Raw map from product id string to ProductDetails, filled only in onProductDetailsResponse
     * and never cleared, so a product found once skips the details query on later setups of this
     * same instance.
     */
    private HashMap productDetailsMap = new HashMap();

    // IAP 商品id
    private String productId;
    // 透傳訂單id;GooglePay類使用外部訂單orderId做為透傳
    private String obfuscatedAccountId;

    private final String TAG = BillingHelper.class.getSimpleName();
    /**
     * Gates only the file copy in writeToLogFile; Logcat output from the log helpers happens
     * regardless.
     */
    private boolean debugLoggingEnabled = false;

    /**
     * Appends the message and a newline as UTF-8 to billing_log.txt under
     * AndroidApi.GetSDResPath(), reopening the file in append mode on each call; any exception is
     * swallowed so logging cannot interrupt a billing step.
     */
    private void writeToLogFile(String msg) {
        try {
            if (!debugLoggingEnabled) {
                return;
            }
            File file = new File(AndroidApi.GetSDResPath() + "billing_log.txt");
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream stream = new FileOutputStream(file, true);
            stream.write(msg.getBytes("UTF-8"));
            byte[] crlf = "\n".getBytes("UTF-8");
            stream.write(crlf);
            stream.close();
        } catch (Exception e) {
        }
    }

    /**
     * Each log helper writes to Logcat at its own level and mirrors the same text to the debug
     * file.
     */
    private void logDebug(String TAG, String msg) {
        Log.d(TAG, msg);
        writeToLogFile(msg);
    }

    private void logError(String TAG, String msg) {
        Log.e(TAG, msg);
        writeToLogFile(msg);
    }

    private void logInfo(String TAG, String msg) {
        Log.i(TAG, msg);
        writeToLogFile(msg);
    }

    private void logWtf(String TAG, String msg) {
        Log.wtf(TAG, msg);
        writeToLogFile(msg);
    }

    /**
     * 用於優化，判斷是否更改並且無需更新。
     *
     * @param purchases: 新的應用內購買。
     * @return 如果與舊相同則為 true。沒有改變。
     */
    private boolean isUnchangedPurchaseList(List<Purchase> purchases) {
        // The method returns false for every input, so the unchanged-list branch in
        // processPurchases is not taken.
        logDebug(TAG, "isUnchangedPurchaseList: Optimize to avoid updates with identical data");
        // TODO: optimize to avoid updates with identical data.
        return false;
    }

    /**
     * An empty list means Play reports no owned in-app purchase; a saved unfinished order is then
     * replayed as OK if one can be rebuilt, otherwise a new purchase flow starts. With a non-empty
     * list, any purchased-but-unacknowledged entry sends the list to processPurchases, and if none
     * qualifies (for example, only pending ones) the flow is launched.
     */
    private void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
        if ((billingResult == null) || (list.size() == 0)) {
            logInfo(TAG, "queryPurchases: null purchase result");

            Purchase purchase = null;
            // Rebuilds a Purchase from the stored originalJson and signature; a JSONException
            // while parsing leaves purchase null, which falls through to launching a new flow.
            JSONObject jsonObj = GlobalMethod.getUnFinishedOrderStatus();
            if (jsonObj != null) {
                String originalJson = jsonObj.optString("originalJson");
                String signature = jsonObj.optString("signature");
                try {
                    purchase = new Purchase(originalJson, signature);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if(purchase != null) {
                logInfo(TAG, "queryPurchases: getUnFinishedOrderStatus purchase " + purchase.getOrderId() + purchase.getOriginalJson() + purchase.getSignature());

                // Reported as OK with the rebuilt purchase so the caller can deliver the saved
                // order again; nothing is consumed here.
                listener.onBillingResponse(BillingResult.newBuilder()
                        .setResponseCode(BillingClient.BillingResponseCode.OK)
                        .setDebugMessage("Optimize to avoid updates with identical data.")
                        .build(), purchase);
            } else {
                // From the setup chain, queryPurchases runs only after details for productId were
                // found cached or were just fetched, so this lookup uses that cached entry.
                launchBillingFlow((ProductDetails) productDetailsMap.get(productId));
            }
        } else {
            for (Purchase purchase : list) {
                // The first qualifying entry hands over the whole list, not just itself. For
                // example, with [pending A, purchased-unacknowledged B], B triggers
                // processPurchases(list), and consumeAsync then skips A through its own state
                // check.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                    processPurchases(list);
                    return;
                }
            }

            launchBillingFlow((ProductDetails) productDetailsMap.get(productId));
        }
    }

    /**
     * 處理購買。訂閱或商品
     *
     * @param purchases: 介面 onPurchasesUpdated() 已購買的列表
     *                   或是從onQueryPurchasesResponse取得過去已購買的列表
     */
    private void processPurchases(List<Purchase> purchases) {
        if (null != purchases) {
            logDebug(TAG, "processPurchases: " + purchases.size() + " purchase(s)");
        } else {
            logDebug(TAG, "processPurchases: with no purchases");
        }
        // Always false with the current isUnchangedPurchaseList, so the code continues to the
        // consume loop.
        if (isUnchangedPurchaseList(purchases)) {
            logDebug(TAG, "processPurchases: Purchase list has not changed");
            listener.onBillingResponse(BillingResult.newBuilder()
                    .setResponseCode(BillingClient.BillingResponseCode.ERROR)
                    .setDebugMessage("Optimize to avoid updates with identical data.")
                    .build(), null);
            return;
        }
        // Every purchase is passed on, and consumeAsync filters by state itself, so the listener
        // can be called once for each purchase actually consumed.
        if (null != purchases) {
            for (Purchase purchase : purchases) {
                logDebug(TAG, "processPurchases: " + purchase.getAccountIdentifiers().getObfuscatedAccountId());
                logDebug(TAG, "processPurchases: " + purchase.getOriginalJson());
                logDebug(TAG, "processPurchases: " + purchase.getSignature());

                consumeAsync(purchase);
            }
        }
    }

    /**
     * 確認購買。
     */
    public void acknowledgePurchase(final Purchase purchase) {
        // Acknowledges without consuming. Only purchased, unacknowledged purchases are sent; any
        // other state returns without a listener call. On OK the listener receives a fresh OK
        // result with the purchase; otherwise it receives the raw failure with a null purchase.
        logDebug(TAG, "acknowledgePurchase");
        if (!billingClient.isReady()) {
            logError(TAG, "acknowledgePurchase: BillingClient is not ready");
            // 回傳 未連接Play Store服務。
            listener.onBillingResponse(BillingResult.newBuilder()
                    .setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
                    .setDebugMessage("Play Store service is not connected now - potentially transient state.")
                    .build(), null);
            return;
        }
        logDebug(TAG, "consumeAsync: " + purchase.getSkus() + " " + purchase.getPurchaseState());
        // 已購買且未完成交易
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                    int responseCode = billingResult.getResponseCode();
                    String debugMessage = billingResult.getDebugMessage();
                    logDebug(TAG, "onAcknowledgePurchaseResponse: " + responseCode + " " + debugMessage);
                    if (responseCode == BillingClient.BillingResponseCode.OK) {
                        // 完成購買
                        listener.onBillingResponse(BillingResult.newBuilder()
                                .setResponseCode(BillingClient.BillingResponseCode.OK)
                                .build(), purchase);
                    } else {
                        listener.onBillingResponse(billingResult, null);
                    }
                }
            });
        }
    }

    /**
     * 完成訂單，處理消耗品
     */
    public void consumeAsync(final Purchase purchase) {
        // Consumes a one-time product so it can be bought again. Purchases that are pending or
        // already acknowledged are skipped without any listener call. A not-ready client is
        // reported as SERVICE_DISCONNECTED before anything else happens.
        logDebug(TAG, "consumeAsync");
        if (!billingClient.isReady()) {
            logError(TAG, "consumeAsync: BillingClient is not ready");
            // 回傳 未連接Play Store服務。
            listener.onBillingResponse(BillingResult.newBuilder()
                    .setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
                    .setDebugMessage("Play Store service is not connected now - potentially transient state.")
                    .build(), null);
            return;
        }
        logDebug(TAG, "consumeAsync: " + purchase.getOrderId() + " " + purchase.getPurchaseState());
        // 已購買且未完成交易
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
            logDebug(TAG, "consumeAsync: PURCHASED" + purchase.getOrderId() + " " + purchase.getPurchaseState());
            String orderId = purchase.getAccountIdentifiers().getObfuscatedAccountId();
            String originalJson = purchase.getOriginalJson();
            String signature = purchase.getSignature();
            // Saved before the consume request is sent, so the order is recorded whatever the
            // asynchronous consume result turns out to be.
            GlobalMethod.SavePaySuccOrder(orderId, originalJson, signature);

            ConsumeParams consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();
            billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String outToken) {
                    // 取得這次返回的回應代碼
                    int responseCode = billingResult.getResponseCode();
                    // 取得這次返回的偵錯訊息
                    String debugMessage = billingResult.getDebugMessage();
                    logDebug(TAG, "onConsumeResponse: " + responseCode + " " + debugMessage + " " + outToken);
                    // Only an OK consume pairs the purchase with the result; any failure forwards
                    // Play's own result with a null purchase.
                    if (responseCode == BillingClient.BillingResponseCode.OK) {
                        // 完成購買
                        listener.onBillingResponse(BillingResult.newBuilder()
                                .setResponseCode(BillingClient.BillingResponseCode.OK)
                                .build(), purchase);
                    } else {
                        listener.onBillingResponse(billingResult, null);
                    }
                }
            });

        }
    }

    /**
     * Registers this object to receive flow results in onPurchasesUpdated. Pending purchases are
     * enabled, and they arrive with a PENDING state that the consume and acknowledge checks leave
     * alone.
     */
    public void create() {
        logDebug(TAG, "ON_CREATE");
        billingClient = BillingClient.newBuilder(activity)
                .setListener(this)
                .enablePendingPurchases()
                .build();
    }

    /**
     * Requires billingClient to have been built by create or startSetup; the connection is ended
     * only if it is ready, and the client object is kept afterward.
     */
    public void destroy() {
        logDebug(TAG, "ON_DESTROY");
        if (billingClient.isReady()) {
            logDebug(TAG, "BillingClient can only be used once -- closing connection");
            billingClient.endConnection();
        }
    }

    /**
     * 啟動購買流程
     *
     * @param product : 商品產品詳情。
     * @return BillingResponseCode即結果回應碼
     */
    public int launchBillingFlow(ProductDetails product) {
        // product must be non-null. Subscriptions with offers use the first offer's token;
        // everything else is sent as plain details. The account id travels with the flow and comes
        // back in the purchase's AccountIdentifiers. Only the not-ready case notifies the
        // listener. Other launch codes are logged and returned, and the purchase outcome arrives
        // later in onPurchasesUpdated.
        logDebug(TAG, "launchBillingFlow");
        if (!billingClient.isReady()) {
            logError(TAG, "launchBillingFlow: BillingClient is not ready");
            // 回傳 未連接Play Store服務。
            listener.onBillingResponse(BillingResult.newBuilder()
                    .setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
                    .setDebugMessage("Play Store service is not connected now - potentially transient state.")
                    .build(), null);
            return BillingClient.BillingResponseCode.SERVICE_DISCONNECTED;
        }
        logDebug(TAG, "launchBillingFlow: " + product.getProductId());

        List<BillingFlowParams.ProductDetailsParams> paramsList = new ArrayList<>();
        // queryProductDetails only requests INAPP products, so details that come through the setup
        // chain take the else branch.
        if(BillingClient.ProductType.SUBS.equals(product.getProductType()) && product.getSubscriptionOfferDetails() != null) {
            paramsList.add(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                            .setProductDetails(product)
                            // to get an offer token, call ProductDetails.getSubscriptionOfferDetails()
                            // for a list of offers that are available to the user
                            .setOfferToken(product.getSubscriptionOfferDetails().get(0).getOfferToken())
                            .build()
            );
        } else {
            paramsList.add(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                            .setProductDetails(product)
                            .build()
            );
        }
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(paramsList)
                .setObfuscatedAccountId(obfuscatedAccountId)
                .build();

        BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams);
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        logDebug(TAG, "launchBillingFlow: BillingResponse " + responseCode + " " + debugMessage);
        return responseCode;
    }

    /**
     * Only logs; the listener is not told, and the next startSetup call reconnects because isReady
     * is then false.
     */
    @Override
    public void onBillingServiceDisconnected() {
        logDebug(TAG, "onBillingServiceDisconnected");
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        // Guard kept despite the annotation, so that a null result still reaches the listener as
        // ERROR instead of throwing.
        if (billingResult == null) {
            logWtf(TAG, "onBillingSetupFinished: null BillingResult");
            listener.onBillingResponse(BillingResult.newBuilder()
                    .setResponseCode(BillingClient.BillingResponseCode.ERROR)
                    .setDebugMessage("Fatal error during the API action.")
                    .build(), null);
            return;
        }
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        logDebug(TAG, "onBillingSetupFinished: " + responseCode + " " + debugMessage);
        // On OK, details are fetched first if they are not cached, and that fetch ends in
        // queryPurchases; a cached entry goes straight to queryPurchases. A non-OK setup result is
        // forwarded unchanged.
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            logDebug(TAG, "onBillingSetupFinished: " + productDetailsMap.size() + "  productId = " + productId);
            if (!productDetailsMap.containsKey(productId)) {
                queryProductDetails();
            } else {
                // 透過呼叫queryPurchases()檢查既有購買，
                // 結果在onQueryPurchasesResponse()處理
                logDebug(TAG, "onBillingSetupFinished: Query Google Play Billing for existing purchases.");
                queryPurchases();
            }
        } else {
            listener.onBillingResponse(billingResult, null);
        }
    }

    @Override
    public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> list) {
        if (billingResult == null) {
            logWtf(TAG, "onSkuDetailsResponse: null BillingResult");
            listener.onBillingResponse(BillingResult.newBuilder()
                    .setResponseCode(BillingClient.BillingResponseCode.ERROR)
                    .setDebugMessage("Fatal error during the API action.")
                    .build(), null);
            return;
        }
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        logDebug(TAG, "onProductDetailsResponse: " + responseCode + " debugMessage=" + debugMessage);
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                // An OK response with no details means the requested id is not available in the
                // store, and it is reported as ITEM_UNAVAILABLE.
                if (list == null || list.size() == 0) {
                    logError(TAG, "onProductDetailsResponse: Found null ProductDetails. Check to see if the ProductDetails you requested are correctly published in the Google Play Console.");
                    listener.onBillingResponse(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE).setDebugMessage("Requested product is not available for purchase.").build(), null);
                } else {
                    logDebug(TAG, "onProductDetailsResponse: Query Google Play Billing for existing purchases." + list.size());
                    for (ProductDetails productDetails : list) {
                        logInfo(TAG, "onProductDetailsResponse: " + productDetails.getProductId());
                        // An existing entry is kept, so the first ProductDetails stored for an id
                        // stays in the map.
                        if (!productDetailsMap.containsKey(productDetails.getProductId())) {
                            productDetailsMap.put(productDetails.getProductId(), productDetails);
                        }
                    }
                    // 透過呼叫queryPurchases()檢查既有購買，
                    // 結果在onQueryPurchasesResponse()處理
                    queryPurchases();
                }
                break;
            default:
                listener.onBillingResponse(billingResult, null);
                break;
        }
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, List<Purchase> list) {
        // Delivers the outcome of launchBillingFlow. An OK result with purchases goes to
        // consumption, and an empty OK result becomes ITEM_UNAVAILABLE. Each other code keeps its
        // response code but gets a fixed debug message, with the default case covering any
        // unlisted code.
        if (billingResult == null) {
            logWtf(TAG, "onPurchasesUpdated: null BillingResult");
            listener.onBillingResponse(BillingResult.newBuilder()
                    .setResponseCode(BillingClient.BillingResponseCode.ERROR)
                    .setDebugMessage("Fatal error during the API action.")
                    .build(), null);
            return;
        }
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        logDebug(TAG, "onPurchasesUpdated: " + responseCode + " " + debugMessage);
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                if (list == null || list.size() == 0) {
                    logDebug(TAG, "onPurchasesUpdated: null purchase list");
                    listener.onBillingResponse(BillingResult.newBuilder()
                            .setResponseCode(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE)
                            .setDebugMessage("Requested product is not available for purchase.")
                            .build(), null);
                } else {
                    processPurchases(list);
                }
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                logInfo(TAG, "onPurchasesUpdated: User canceled the purchase");
                listener.onBillingResponse(BillingResult.newBuilder()
                        .setResponseCode(responseCode)
                        .setDebugMessage("User canceled the purchase.")
                        .build(), null);
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                logInfo(TAG, "onPurchasesUpdated: The user already owns this item");
                listener.onBillingResponse(BillingResult.newBuilder()
                        .setResponseCode(responseCode)
                        .setDebugMessage("The user already owns this item.")
                        .build(), null);
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                logError(TAG, "onPurchasesUpdated: Developer error means that Google Play does not recognize the configuration. If you are just getting started, make sure you have configured the application correctly in the Google Play Console. The SKU product ID must match and the APK you are using must be signed with release keys.");
                listener.onBillingResponse(BillingResult.newBuilder()
                        .setResponseCode(responseCode)
                        .setDebugMessage("Developer error means that Google Play does not recognize the configuration. If you are just getting started, make sure you have configured the application correctly in the Google Play Console. The SKU product ID must match and the APK you are using must be signed with release keys.")
                        .build(), null);
                break;
            default:
                logError(TAG, "onPurchasesUpdated: Fatal error during the API action.");
                listener.onBillingResponse(BillingResult.newBuilder()
                        .setResponseCode(responseCode)
                        .setDebugMessage("Fatal error during the API action.")
                        .build(), null);
                break;
        }
    }

    /**
     * 查询商品,結果由onProductDetailsResponse處理
     */
    public void queryProductDetails() {
        // Requests details for the single productId as an INAPP product; the answer arrives in
        // onProductDetailsResponse because this object is the callback.
        logDebug(TAG, "queryProductDetails");
        if (!billingClient.isReady()) {
            // 回傳 未連接Play Store服務。
            listener.onBillingResponse(BillingResult.newBuilder()
                    .setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
                    .setDebugMessage("Play Store service is not connected now - potentially transient state.")
                    .build(), null);
            return;
        }
        logInfo(TAG, "queryProductDetails");

        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        /*儲值商品*/
        productList.add(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build());
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();

        billingClient.queryProductDetailsAsync(queryProductDetailsParams, this);
    }

    /**
     * Asks for every owned INAPP purchase, not only productId. For example, an unacknowledged
     * purchase of another product is also consumed by onQueryPurchasesResponse before any new
     * flow, and in that case no flow for productId is launched in this pass.
     */
    public void queryPurchases() {
        logDebug(TAG, "queryPurchases");
        if (!billingClient.isReady()) {
            logError(TAG, "queryPurchases: BillingClient is not ready");
            // 回傳 未連接Play Store服務。
            listener.onBillingResponse(BillingResult.newBuilder()
                    .setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
                    .setDebugMessage("Play Store service is not connected now - potentially transient state.")
                    .build(), null);
            return;
        }
        logDebug(TAG, "queryPurchases: INAPP  productId=" + productId + "===" + productDetailsMap.size());

        QueryPurchasesParams queryPurchasesParams =
                QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build();

        billingClient.queryPurchasesAsync(queryPurchasesParams, (billingResult, list) -> onQueryPurchasesResponse(billingResult, list));
    }

    /**
     * Has to be called before any other step, because every path reports through listener. The
     * client is built lazily. If it is already connected, an OK setup result is synthesized so the
     * same chain runs without reconnecting.
     */
    public void startSetup(String productId, String obfuscatedAccountId, OnBillingListener listener) {
        logDebug(TAG, "ON_START_SETUP");
        this.productId = productId;
        this.obfuscatedAccountId = obfuscatedAccountId;
        this.listener = listener;
        logDebug(TAG, "startSetup: " + productId + " " + obfuscatedAccountId);
        // 開始設定。啟動 連接Google Play的連接。
        if (billingClient == null) {
            create();
        }
        if (!billingClient.isReady()) {
            logDebug(TAG, "BillingClient: Start connection...");
            billingClient.startConnection(this);
        } else {
            onBillingSetupFinished(BillingResult.newBuilder()
                    .setResponseCode(BillingClient.BillingResponseCode.OK)
                    .build());
        }
    }

    /**
     * The activity is used both to build the client and as the host for the purchase screen.
     */
    public BillingHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Turns the billing_log.txt copy on or off; Logcat output is unaffected.
     */
    public void enableDebugLogging(boolean enabled) {
        this.debugLoggingEnabled = enabled;
    }
}
