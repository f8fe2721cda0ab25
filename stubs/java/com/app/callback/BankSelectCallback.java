// Stands in for the bank-select callback interface com.app.callback.BankSelectCallback (no member is called).
package com.app.callback;

public interface BankSelectCallback {
}
