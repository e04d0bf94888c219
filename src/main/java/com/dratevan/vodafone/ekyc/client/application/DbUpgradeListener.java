/*
 * Migration hook passed to SqliteDatabase.init. On an upgrade from exactly version 1 to 2, it has
 * BannerOfferStore add its notification columns to the open database. Every other version pair,
 * and any downgrade, leaves the schema untouched.
 */
package com.dratevan.vodafone.ekyc.client.application;

import com.dratevan.device.database.MigrationListener;
import com.dratevan.vodafone.ekyc.client.sync.BannerOfferStore;

import net.sqlcipher.database.SQLiteDatabase;

class DbUpgradeListener implements MigrationListener {

    final AppApplication application;

    DbUpgradeListener(AppApplication application) {
        this.application = application;
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Both versions must match, so a jump from 1 to 3 does not run this step.
        if (oldVersion == 1 && newVersion == 2) {
            BannerOfferStore bannerOfferStore = new BannerOfferStore(application);
            bannerOfferStore.addNotificationColumnsTo(database);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Nothing to do on downgrade.
    }
}
