/*
 * Holds one eagerly created ProductCreator whose static getters hand out the product module's
 * manager, controller and flow through SDKBaseCreator. The three create overrides supply the
 * default objects, and setProductFlow lets a caller swap in its own ProductFlow.
 */
package com.velroria.gtb.product;

import com.renralia.gtb.custom.SDKBaseCreator;
import com.velroria.gtb.product.controller.ProductController;
import com.velroria.gtb.product.flow.ProductFlow;
import com.velroria.gtb.product.manager.ProductManager;

/**
 * 商品模块管理类
 *
 */
public class ProductCreator extends
		SDKBaseCreator<ProductManager,ProductController,ProductFlow>
{
	
	private static ProductCreator sInstance = new ProductCreator();
	
	@Override
	protected ProductFlow createDefaultFlow() {
		// Locks on the class object around the constructor and returns a new ProductFlow on every
		// call, as the two factories below do for their types.
		synchronized (ProductCreator.class) {
			return new ProductFlow();
		}
	}

	@Override
	protected ProductManager createDefaultManager() {
		synchronized (ProductCreator.class) {
			return new ProductManager();
		}
	}

	@Override
	protected ProductController createDefaultController() {
		synchronized (ProductCreator.class) {
			return new ProductController();
		}
	}

	public static final ProductManager getProductManager() {
		return sInstance.getManager();
	}
	
	public static final ProductController getProductController() {
		return sInstance.getController();
	}

	public static final ProductFlow getProductFlow() {
		return sInstance.getFlow();
	}

	public static void setProductFlow(ProductFlow customFlow) {
		sInstance.setCustomFlow(customFlow);
	}
}
