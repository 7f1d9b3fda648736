/*
 * Acts as a game's activity. onCreate gives the MSDK plug-in its settings, runs every plug-in's
 * initialisation, registers itself as mail observer and sends one of each mail request. Every
 * later lifecycle callback forwards to the matching Plugin dispatch call, and the four mail
 * callbacks print what came back.
 */
package com.tencent.gcloud.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.gcloud.Plugin;
import com.tencent.gcloud.leap.mail.CheckMailBoxResponse;
import com.tencent.gcloud.leap.mail.CheckMailBoxRequest;
import com.tencent.gcloud.leap.mail.DeleteMailRequest;
import com.tencent.gcloud.leap.mail.DeleteMailResponse;
import com.tencent.gcloud.leap.mail.ExtractAccessoryRequest;
import com.tencent.gcloud.leap.mail.ExtractAccessoryResponse;
import com.tencent.gcloud.leap.mail.IMailObserver;
import com.tencent.gcloud.leap.mail.MailContentRequest;
import com.tencent.gcloud.leap.mail.MailContentResponse;
import com.tencent.gcloud.leap.mail.MailService;
import com.tencent.gcloud.msdk.InitializeInfo;
import com.tencent.gcloud.msdk.MsdkPlugin;

/**
 * Plays the game engine's part: a game's activity that sets up the MSDK plug-in, hands every
 * Android event to the plug-ins and uses the mail service.
 */
public class GameActivity extends Activity implements IMailObserver {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InitializeInfo info = new InitializeInfo();
        info.QQAppId = "1000000001";
        info.QQAppKey = "example-qq-key";
        info.WXAppId = "wx-example";
        info.MsdkKey = "example-msdk-key";
        // The settings must reach the plug-in before dispatchCreate, because initialisation reads
        // them; with none set, the tests show the native side is told the info is null.
        MsdkPlugin.Instance.initialize(info);
        // dispatchCreate is true only if every plug-in's onInitialize returned true, and all
        // plug-ins still run, because the loop uses &= rather than stopping at the first false.
        System.out.println("plug-ins initialised: " + Plugin.dispatchCreate(this));

        // The observer is added before any request, since in the tests the response reaches
        // observers before the request call returns.
        MailService.Instance.AddObserver(this);
        MailService.Instance.CheckMailBox(new CheckMailBoxRequest());
        MailContentRequest content = new MailContentRequest();
        content.MailId = 1001;
        MailService.Instance.GetMailContent(content);
        ExtractAccessoryRequest extract = new ExtractAccessoryRequest();
        extract.MailId = 1002;
        MailService.Instance.ExtractAccessory(extract);
        DeleteMailRequest delete = new DeleteMailRequest();
        // Each id is boxed as a Long, the one number type the buffer writer accepts inside a list;
        // a null element would make the request fail to encode.
        delete.MailIdList.add(1003L);
        delete.MailIdList.add(1004L);
        MailService.Instance.DeleteMail(delete);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Plugin.dispatchNewIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Plugin.dispatchStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Plugin.dispatchRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Plugin.dispatchResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Plugin.dispatchPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Plugin.dispatchStop();
    }

    @Override
    protected void onDestroy() {
        // Unlike the other callbacks, this one drops the observer and tells the plug-ins before
        // super.onDestroy rather than after it.
        MailService.Instance.RemoveObserver(this);
        Plugin.dispatchDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Plugin.dispatchActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each handler only prints fields of the decoded response; AsyncId equals the id the matching
     * request call returned, so a printed line can be paired with its request.
     */
    public void OnCheckMailBoxProc(CheckMailBoxResponse response) {
        System.out.println("mail: CheckMailBox AsyncId=" + response.AsyncId + " ErrorCode="
                + response.Result.ErrorCode + " digests=" + response.MailDigestList.size()
                + " TotalAvailableCount=" + response.TotalAvailableCount);
    }

    public void OnGetMailContentProc(MailContentResponse response) {
        System.out.println("mail: GetMailContent AsyncId=" + response.AsyncId + " ErrorCode="
                + response.Result.ErrorCode + " MailId=" + response.Content.MailId
                + " accessories=" + response.Content.AccessoryList.size());
    }

    public void OnExtractAccessoryProc(ExtractAccessoryResponse response) {
        System.out.println("mail: ExtractAccessory AsyncId=" + response.AsyncId + " ErrorCode="
                + response.Result.ErrorCode + " MailId=" + response.MailId);
    }

    public void OnDeleteMailProc(DeleteMailResponse response) {
        System.out.println("mail: DeleteMail AsyncId=" + response.AsyncId + " ErrorCode="
                + response.Result.ErrorCode + " DeletedMailIdList=" + response.DeletedMailIdList);
    }
}
