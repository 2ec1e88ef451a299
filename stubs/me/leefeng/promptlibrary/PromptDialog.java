// Replaces PromptLibrary's PromptDialog: the app only declares a field of this type.
package me.leefeng.promptlibrary;

public class PromptDialog {
}
