package com.braroro.andy;

import com.braroro.andy.models.Vehicle;
import com.braroro.andy.models.VehicleDao;

import java.util.List;

/**
 * Run inside a database transaction: removes the stored rows of the vehicle's code and stores
 * the vehicle in their place.
 */
class RemoveVehicleTask implements Runnable {
	final BraroroApplication app;
	final Vehicle vehicle;

	RemoveVehicleTask(BraroroApplication app, Vehicle vehicle) {
		this.app = app;
		this.vehicle = vehicle;
	}

	public void run() {
		List<Vehicle> stored = app.vehicleDao.queryBuilder()
				.where(VehicleDao.Properties.KCode.eq(vehicle.getKCode())).list();
		app.vehicleDao.deleteInTx(stored);
		app.vehicleDao.insertOrReplace(vehicle);
	}
}
