/*
 * Defines an empty WalletController, which WalletCreator's createDefaultController instantiates.
 */
package com.velroria.gtb.wallet.controller;

public class WalletController {
}
