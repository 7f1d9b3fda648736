package com.tencent.gcloud.leap.mail;

/**
 * One callback per IMailService request, each taking that request's response type.
 */
public interface IMailObserver {
	public void OnCheckMailBoxProc(CheckMailBoxResponse cmp_parameter);
	public void OnGetMailContentProc(MailContentResponse cmp_parameter);
	public void OnExtractAccessoryProc(ExtractAccessoryResponse cmp_parameter);
	public void OnDeleteMailProc(DeleteMailResponse cmp_parameter);
}
