/*
 * Callback contract with one method for each response type: mail-box check, content, accessory
 * extraction and delete.
 */
package com.tencent.gcloud.leap.mail;

public interface IMailObserver {
	public void OnCheckMailBoxProc(CheckMailBoxResponse response);
	public void OnGetMailContentProc(MailContentResponse response);
	public void OnExtractAccessoryProc(ExtractAccessoryResponse response);
	public void OnDeleteMailProc(DeleteMailResponse response);
}
