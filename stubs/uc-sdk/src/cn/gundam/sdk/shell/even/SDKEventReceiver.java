// Stand-in for the UC single-player SDK (a sign-in/billing service that is not rebuilt): base of the receivers whose @Subscribe methods get the events.
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {
}
