package com.tencent.gcloud.leap.mail;

/**
 * Each request method pairs with an IMailObserver callback; observers are added and removed here.
 */
public interface IMailService {
	public long CheckMailBox(CheckMailBoxRequest cmp_parameter);
	public long GetMailContent(MailContentRequest cmp_parameter);
	public long ExtractAccessory(ExtractAccessoryRequest cmp_parameter);
	public long DeleteMail(DeleteMailRequest cmp_parameter);
	public void AddObserver(IMailObserver observer);
	public void RemoveObserver(IMailObserver observer);
}
