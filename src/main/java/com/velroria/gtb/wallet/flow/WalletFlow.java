/*
 * Defines an empty WalletFlow, which WalletCreator's createDefaultFlow instantiates.
 */
package com.velroria.gtb.wallet.flow;

public class WalletFlow {
}
