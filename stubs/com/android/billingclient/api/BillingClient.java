/*
 * Stand-in for Google Play Billing's client (billing is a service that is not rebuilt). It
 * answers at once, as a Play account that pays for nothing: every purchase dialog ends as
 * cancelled by the user. Only a test's own call, testPayNextFlow, makes the next dialog paid;
 * testLeaveOwnedPurchase leaves a paid purchase that an earlier run never consumed.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    /** The account's purchases that are not consumed yet, shared by every client as on a device. */
    private static final List<Purchase> owned = new ArrayList<>();
    private static boolean payNextFlow = false;
    private static KeyPair signingKey;

    /** Test-only: the next purchase dialog is paid. */
    public static void testPayNextFlow() {
        payNextFlow = true;
    }

    /** Test-only: leaves a paid purchase owned and unconsumed, as an earlier run may have. */
    public static void testLeaveOwnedPurchase(String productId, String obfuscatedAccountId) {
        owned.add(newPurchase(productId, obfuscatedAccountId));
    }

    private final PurchasesUpdatedListener listener;
    private boolean ready = false;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Play Billing connects to the Play service and reports setup later; here the client is
        // ready at once and the listener runs before this call returns.
        ready = true;
        stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
    }

    public void endConnection() {
        ready = false;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener detailsListener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            // Play Billing returns only products that are configured for the app; here any
            // non-empty id gets a details object.
            if (!product.productId.isEmpty()) {
                details.add(new ProductDetails(product.productId, product.productType));
            }
        }
        detailsListener.onProductDetailsResponse(result(BillingResponseCode.OK), details);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener purchasesListener) {
        // The product type in params is ignored: every owned purchase comes back, where Play
        // Billing returns only those of the requested type.
        purchasesListener.onQueryPurchasesResponse(result(BillingResponseCode.OK), new ArrayList<>(owned));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!payNextFlow) {
            listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
            return result(BillingResponseCode.OK);
        }
        payNextFlow = false;
        Purchase purchase = newPurchase(params.productDetailsParamsList.get(0).productDetails.getProductId(), params.obfuscatedAccountId);
        owned.add(purchase);
        // The listener runs before launchBillingFlow returns; in Play Billing it runs later, after
        // the user finishes the purchase screen.
        listener.onPurchasesUpdated(result(BillingResponseCode.OK), Collections.singletonList(purchase));
        return result(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        boolean consumed = owned.removeIf(p -> p.getPurchaseToken().equals(params.purchaseToken));
        consumeListener.onConsumeResponse(result(consumed ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED), params.purchaseToken);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener ackListener) {
        boolean isOwned = owned.stream().anyMatch(p -> p.getPurchaseToken().equals(params.purchaseToken));
        // Only answers; the purchase's JSON keeps "acknowledged" false, unlike a real
        // acknowledgement.
        ackListener.onAcknowledgePurchaseResponse(result(isOwned ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED));
    }

    private static BillingResult result(int responseCode) {
        return BillingResult.newBuilder().setResponseCode(responseCode).build();
    }

    /** A new paid, unacknowledged purchase, its JSON signed as Play signs it. */
    private static Purchase newPurchase(String productId, String obfuscatedAccountId) {
        try {
            String json = new JSONObject()
                    .put("orderId", "GPA." + UUID.randomUUID())
                    .put("productId", productId)
                    .put("obfuscatedAccountId", obfuscatedAccountId)
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .put("purchaseState", Purchase.PurchaseState.PURCHASED)
                    .put("acknowledged", false)
                    .toString();
            if (signingKey == null) {
                // A key generated in the test, not Play's, so the signature will not verify
                // against the app's Play public key.
                signingKey = KeyPairGenerator.getInstance("RSA").generateKeyPair();
            }
            Signature signer = Signature.getInstance("SHA1withRSA");
            signer.initSign(signingKey.getPrivate());
            signer.update(json.getBytes(StandardCharsets.UTF_8));
            return new Purchase(json, Base64.encodeToString(signer.sign(), Base64.NO_WRAP));
        } catch (JSONException | GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
