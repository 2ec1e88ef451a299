// Stands in for LiveChat's NewMessageModel: a message the chat window announces (the stand-in window announces none).
package com.livechatinc.inappchat.models;

public class NewMessageModel {
}
