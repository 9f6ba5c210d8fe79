// Stand-in for the UC single-player SDK (a sign-in/billing service that is not rebuilt): thrown when a call comes before initSdk.
package cn.gundam.sdk.shell.exception;

public class AliNotInitException extends Exception {
}
