/*
 * Mail operations contract: four request calls, each returning a long, plus adding and removing
 * the observers whose callbacks take the responses.
 */
package com.tencent.gcloud.leap.mail;

public interface IMailService {
	public long CheckMailBox(CheckMailBoxRequest request);
	public long GetMailContent(MailContentRequest request);
	public long ExtractAccessory(ExtractAccessoryRequest request);
	public long DeleteMail(DeleteMailRequest request);
	public void AddObserver(IMailObserver observer);
	public void RemoveObserver(IMailObserver observer);
}
