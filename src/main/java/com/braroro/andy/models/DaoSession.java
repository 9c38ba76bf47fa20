/*
 * Builds one DAO per entity for a single database and identity-scope choice. Each DAO gets its own
 * copy of the master's config. The session registers every DAO under its entity class, so the
 * generic session calls can find the right DAO for an entity.
 */
package com.braroro.andy.models;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Holds one DAO per entity, all working on the same database; runInTx comes from
 * AbstractDaoSession.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userPostDaoConfig;
    private final DaoConfig vehicleDaoConfig;
    private final DaoConfig groupContactDaoConfig;
    private final DaoConfig smsGroupDaoConfig;

    private final UserPostDao userPostDao;
    private final VehicleDao vehicleDao;
    private final GroupContactDao groupContactDao;
    private final SmsGroupDao smsGroupDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The copy gives this session its own identity scope. Without it, sessions from the same
        // master would share cached entities. A DAO class the master never registered makes get
        // return null, and the clone then throws.
        userPostDaoConfig = daoConfigMap.get(UserPostDao.class).clone();
        userPostDaoConfig.initIdentityScope(type);

        vehicleDaoConfig = daoConfigMap.get(VehicleDao.class).clone();
        vehicleDaoConfig.initIdentityScope(type);

        groupContactDaoConfig = daoConfigMap.get(GroupContactDao.class).clone();
        groupContactDaoConfig.initIdentityScope(type);

        smsGroupDaoConfig = daoConfigMap.get(SmsGroupDao.class).clone();
        smsGroupDaoConfig.initIdentityScope(type);

        // The configs must be ready before this point, because each DAO is built from its own
        // initialised copy.
        userPostDao = new UserPostDao(userPostDaoConfig, this);
        vehicleDao = new VehicleDao(vehicleDaoConfig, this);
        groupContactDao = new GroupContactDao(groupContactDaoConfig, this);
        smsGroupDao = new SmsGroupDao(smsGroupDaoConfig, this);

        // The key is the entity class, not the DAO class. That is what generic calls such as
        // insert(entity) look up.
        registerDao(UserPost.class, userPostDao);
        registerDao(Vehicle.class, vehicleDao);
        registerDao(GroupContact.class, groupContactDao);
        registerDao(SmsGroup.class, smsGroupDao);
    }
    
    public UserPostDao getUserPostDao() {
        return userPostDao;
    }

    public VehicleDao getVehicleDao() {
        return vehicleDao;
    }

    public GroupContactDao getGroupContactDao() {
        return groupContactDao;
    }

    public SmsGroupDao getSmsGroupDao() {
        return smsGroupDao;
    }

}
