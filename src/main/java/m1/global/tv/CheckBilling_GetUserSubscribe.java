/*
 * Asks the Play in-app billing service (API version 3) for product details of a caller-given SKU
 * list and for the items the user owns, then reports both counts through a listener. The expected
 * order is: construct with a Context, set the listener, set the SKU list, then call CheckBilling.
 * CheckBilling binds the service, and onServiceConnected starts an AsyncTask. The task fills
 * SubsPurpList and UsersSubsPurch_List in the background, and onPostExecute calls the listener.
 * ResetBilling unbinds the service and cancels a running task. Both lists are shared state,
 * written on the background thread and handed out live by the getters.
 */
package m1.global.tv;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class CheckBilling_GetUserSubscribe {

    //Интерфейс вызаического возврата
    public interface OnCheckBillingListener
    {
        /**
         * Action 1 reports the number of product details and Action 2 the number of owned
         * purchases. State carries that count, and Err carries a fixed label text.
         */
        void OnBillingChecked(int Action, int State, String Err);
    }

    private OnCheckBillingListener Lst;
    String Tag="My APP Billing";
    /**
     * Set when the service connects and set back to null when it disconnects. The background task
     * calls through it.
     */
    public IInAppBillingService inAppBillingService; //Класс для работы с покупками, передается в Субтаске
    String TAG="My APP with Billing";        //Таг для сообщений в лог
    /**
     * Must be non-empty before CheckBilling, otherwise nothing is bound and the listener is never
     * called.
     */
    ArrayList<String> skuList = null;
    Context Cnt;

    /**
     * Non-null from connection until onPostExecute finishes, so ResetBilling only cancels a task
     * that is still running.
     */
    GetSubsPurchasesList_Task Subs_Task=null; //получение списка покупок (подписок) на устровйстве пользователя

    CheckBilling_GetUserSubscribe(Context Cnt)
    {
        this.Cnt=Cnt;
    }

    public void setOnCheckBillingListener(OnCheckBillingListener listener1)
    {
        this.Lst = listener1;
    }

     /**
      * The reference itself is kept, so later changes the caller makes to the list show up in the
      * next query.
      */
     public void Set_SKU_List(ArrayList<String> Lst)
     {
         skuList=Lst;
     }

    /**
     * Holds product details from both the "subs" and "inapp" queries, told apart by
     * isSubscription. It is cleared at the start of each background run.
     */
    public List<InAppProduct> SubsPurpList=new ArrayList<>();//Список покупок (подписок)

    /**
     * Unbinds first and then cancels the task. A cancelled AsyncTask does not get onPostExecute,
     * so the listener is not called for that run.
     */
    public void ResetBilling()
    {
        if (serviceConnection!=null)
        {
                Cnt.unbindService(serviceConnection);
                Log.e(Tag, "Billing service unbinded");
        }
        if (Subs_Task!=null) Subs_Task.cancel(true); //Если запускали подключение то закрываем его
    }

    public  void CheckBilling ()
    {
        try{
            if (skuList==null || skuList.isEmpty())
            {
                Log.e(Tag, "Billing: no SKU List");
                return;
            }
            //==Подключаемся к сервису одноразового биллиногного обслуживания

            Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            // The package restriction makes the intent explicit. Android 5.0 and later refuse to
            // bind a service through an implicit intent.
            serviceIntent.setPackage("com.android.vending");
            // Binding is asynchronous: the result arrives later in onServiceConnected, not on
            // return from this call.
            Cnt.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        }   catch(Exception e) {Log.e(Tag, "Error 0 Billing"+e.toString());}

    }

    //===========================Подключение к сервису=================================================
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) { //Если уже ни к чему не подключены
            inAppBillingService = null;
            Log.e(TAG, "Oops!  Service not Connected ");
        }
        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) { //При успешном подключении к сервису
            Log.e(TAG, "OK! BillingService Connected ");
            // Wraps the raw binder in the AIDL proxy that the background task calls.
            inAppBillingService = IInAppBillingService.Stub.asInterface(service);
            //==Получаем мои Покупки(Подписка) на устройстве==
            Subs_Task = new GetSubsPurchasesList_Task();
            // Each connection starts a fresh task. getSkuDetails and getPurchases are blocking IPC
            // calls, so they run off the main thread.
            Subs_Task.execute();
        }
    };

    //===========================АСИНХРОННОЕ получений списков==========================
    private class GetSubsPurchasesList_Task extends AsyncTask<Void, Void, String> {
        /**
         * Runs three steps in order: subscription product details, one-time product details, then
         * the user's owned one-time items. A RemoteException at any step skips the steps after it
         * but still leads to onPostExecute.
         */
        @Override
        protected String doInBackground(Void... urls) {
            try
            {
                Bundle querySkus;
                ArrayList<String> skuDetails;
                // Clearing keeps a second run from adding duplicate entries.
                SubsPurpList.clear();
                // A null continuation token asks for the first page of purchases.
                String Nt=null;
                //===Получение списка Подписок на устройстве===
                if  (inAppBillingService.isBillingSupported(3, Cnt.getPackageName(), "subs")==0)
                {
                    // isBillingSupported returns 0 when this type is supported. For any other code
                    // this block is skipped and the list stays without subscription products.
                    querySkus = new Bundle();
                    querySkus.putStringArrayList("ITEM_ID_LIST", skuList);//Список мы уже установили (в функции)
                    Bundle skuDetailsResult = inAppBillingService.getSkuDetails(3, Cnt.getPackageName(), "subs", querySkus);
                    // DETAILS_LIST holds one JSON string per known SKU. SKUs the store does not
                    // know are just absent.
                    skuDetails = skuDetailsResult.getStringArrayList("DETAILS_LIST");
                    if (skuDetails!= null && !skuDetails.isEmpty())
                    for (String object : skuDetails) //Пробегаем возврат и заносим в список
                    { //===АНАЛИЗ СТРОКИ ПРОДУКТА
                        JsonObject CurrItem=new JsonParser().parse(object).getAsJsonObject();
                        ParsItems(CurrItem);

                    }//for==
                }

                //=== Получение списка разово покупаемых товаров
                if  (inAppBillingService.isBillingSupported(3, Cnt.getPackageName(), "inapp")==0)
                {
                    // The same SKU list is queried again as type "inapp", so products of both
                    // types end up in the one list.
                    querySkus = new Bundle();
                    querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
                    Bundle skuDetailsResult = inAppBillingService.getSkuDetails(3, Cnt.getPackageName(), "inapp", querySkus);
                    skuDetails = skuDetailsResult.getStringArrayList("DETAILS_LIST");
                    if (skuDetails!= null)
                        for (String object : skuDetails) //Пробегаем возврат и заносим в список
                        { //===АНАЛИЗ СТРОКИ ПРОДУКТА
                            JsonObject CurrItem=new JsonParser().parse(object).getAsJsonObject();
                            ParsItems(CurrItem);

                        }//for==
                }

                //===Проверка покупок пользователя
                UsersSubsPurch_List.clear();
                // getPurchases returns results in pages. INAPP_CONTINUATION_TOKEN is non-null
                // while more pages remain, and the loop runs until it is null. Only owned items of
                // type "inapp" are requested here.
                do {
                    Bundle ownedItems = inAppBillingService.getPurchases(3, Cnt.getPackageName(), "inapp", Nt); //тип инаап или сабскрайб
                    // A missing code reads as -1. Any non-zero code ends the run early, keeping
                    // whatever was already added, and onPostExecute still reports the counts.
                    int response = ownedItems.getInt("RESPONSE_CODE", -1);
                    if (response != 0) {
                        Log.e("Err34","RESPONSE_CODE != OK");
                        return "";
                    }
                    // Each entry is one purchase as a JSON string, parsed by ReadPurchase.
                    List<String> PurchData = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                    if (PurchData!=null)
                    for (String purchFull: PurchData) {
                        ReadPurchase(purchFull);
                    }
                    Nt = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
                } while (Nt != null);
            }catch  (RemoteException E){
                Log.e(TAG, "Error 1 Billing"+E.toString());
            }
            return "";
        }
        //===================Результаты все собраны=====================================
        @Override
        protected void onPostExecute(String result) {
     try {
                if (isCancelled()) return;
                // Clearing the field lets a later ResetBilling skip cancelling a finished task.
                Subs_Task = null;

                 // With both lists in place, the listener is called twice. For example, 2 products
                 // and 1 purchase give (1, 2, ...) and then (2, 1, ...). If no listener is set,
                 // the exception is caught and logged.
                 if (SubsPurpList!=null)  Lst.OnBillingChecked(1, SubsPurpList.size(),"Subs List of App");
                 if (UsersSubsPurch_List!=null) Lst.OnBillingChecked(2, UsersSubsPurch_List.size(),"Subs_List of User");

            } catch (Exception E)    {Log.e("Err33",E.toString());    }

        }
    }

//===---покупка пользователя, полученная из сервиса---
    public static class UsersAppPurchase
    {
        public String orderId;
        public String productId;
        long purchaseTime;
        int purchaseState;
        String developerPayload;
        String purchaseToken;
    }
//===---список покупок пользователя из сервиса---
   public List<UsersAppPurchase> UsersSubsPurch_List=new ArrayList<>();//Подписка на данный моммент
   /**
    * Parses one purchase JSON string. A key that is missing or JSON null leaves its field at the
    * default (null or 0). The entry is added even when every field is missing.
    */
   public void ReadPurchase(String Str)
   {
       if (Str==null || Str.isEmpty()) return;
       JsonObject Row=new JsonParser().parse(Str).getAsJsonObject();
       if (Row==null) return;

       UsersAppPurchase p=new UsersAppPurchase();

       if (Row.has("productId") && !Row.get("productId").isJsonNull())
       p.productId=Row.get("productId").getAsString(); //идентификатор товара
       if (Row.has("orderId") && !Row.get("orderId").isJsonNull())
       p.orderId=Row.get("orderId").getAsString(); //Номер заказа

       if (Row.has("purchaseTime") && !Row.get("purchaseTime").isJsonNull())
       p.purchaseTime = Row.get("purchaseTime").getAsLong();//Время покупки
       if (Row.has("purchaseState") && !Row.get("purchaseState").isJsonNull())
       p.purchaseState = Row.get("purchaseState").getAsInt();//Состояние покупки
       if (Row.has("purchaseToken") && !Row.get("purchaseToken").isJsonNull())
       p.purchaseToken = Row.get("purchaseToken").getAsString(); //Токен покупки

       UsersSubsPurch_List.add(p);
   }
  /**
   * Returns the live list, which the background task clears and refills on every run.
   */
  public List<UsersAppPurchase> UsersSubsPurch()
  {
      return UsersSubsPurch_List;
  }

    //===---для сбора всех позиций списка покупок приложения с сервиса---
    public class InAppProduct {
        // sku product id
        public String productId;
        /**
         * Filled from the "title" key of the product JSON.
         */
        public String storeName;
        // This flag indicates whether product is subscription or not
        public boolean isSubscription;
        public String storeDescription;
        // Product price on the device locale
        public String price;
        /**
         * Price in millionths of the currency unit: 1990000 stands for 1.99. It is parsed with
         * Integer.parseInt, so a value above 2147483647 throws.
         */
        public int priceAmountMicros;
        public String currencyIsoCode;


        public String getSku() {
            return productId;
        }

        /**
         * Gives the product type string that the billing API uses in its queries.
         */
        String getType() {
            return isSubscription ? "subs" : "inapp";
        }
    }

   /**
    * Returns the product details list that ParsItems fills, not the user's purchases. It is the
    * same live list.
    */
   public List<InAppProduct> UserSubsPurchasesList()
   {
       return SubsPurpList;
   }

    /**
     * True only when the list exists and holds at least one product.
     */
    boolean IsSubsPurpList()
    {
        if (SubsPurpList==null || SubsPurpList.isEmpty()==true) return false;
        else return true;
    }

    /**
     * Reads each known key only if it is present, so absent keys keep their defaults.
     * isSubscription becomes true only when "type" is exactly "subs". The product is added even
     * without a productId.
     */
    public void ParsItems (JsonObject CurrItem)
    {
        if (CurrItem!=null) {
            InAppProduct p=new InAppProduct();
            //--Позиция 1
            if (CurrItem.has("productId")) p.productId=CurrItem.get("productId").getAsString();
            //--Позиция 2
            if (CurrItem.has("title")) p.storeName=CurrItem.get("title").getAsString();
            //--Позиция 3
            if (CurrItem.has("description")) p.storeDescription=CurrItem.get("description").getAsString();
            //--Позиция 4
            if (CurrItem.has("price")) p.price=CurrItem.get("price").getAsString();
            //---Позиция 5
            if (CurrItem.has("type")) p.isSubscription=CurrItem.get("type").getAsString().equals("subs");
            //---Позиция 6
            if (CurrItem.has("price_amount_micros"))  p.priceAmountMicros=Integer.parseInt(CurrItem.get("price_amount_micros").getAsString())  ;
            //---Позиция 7
            if (CurrItem.has("price_currency_code")) p.currencyIsoCode=CurrItem.get("price_currency_code").getAsString();

            SubsPurpList.add(p);
        }
    }

}
