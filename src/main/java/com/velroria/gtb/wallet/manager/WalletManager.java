/*
 * Defines an empty WalletManager, which WalletCreator's createDefaultManager instantiates.
 */
package com.velroria.gtb.wallet.manager;

public class WalletManager {
}
