package in.belravel.seenpick.databasemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import in.belravel.entity.BeaconResponse;
import in.belravel.entity.Categories;
import in.belravel.entity.CityDetails;
import in.belravel.entity.NotificationCentreDao;
import in.belravel.entity.UserDetails;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's local database. Each instance reads and writes the table of the one entity class it
 * was made for. A failing statement is logged, and a failed read gives an empty list.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "seenpick.db";
    private static final int DATABASE_VERSION = 1;
    private static final Class<?>[] ENTITY_CLASSES = {UserDetails.class, Categories.class, CityDetails.class,
            NotificationCentreDao.class, BeaconResponse.class};

    private final Class<?> entityClass;

    public DatabaseHelper(Context context, Class<?> entityClass) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.entityClass = entityClass;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> entity : ENTITY_CLASSES) {
                TableUtils.createTableIfNotExists(connectionSource, entity);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * There has only ever been version 1, so there is nothing to upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    @SuppressWarnings("unchecked")
    private Dao<Object, ?> getEntityDao() throws SQLException {
        return getDao((Class<Object>) entityClass);
    }

    /**
     * All rows of the table, oldest first.
     */
    public List<?> GetData() {
        try {
            return new ArrayList<Object>(getEntityDao().queryForAll());
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<Object>();
        }
    }

    public void addData(Object data) {
        try {
            getEntityDao().create(data);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteAll() {
        try {
            TableUtils.clearTable(getConnectionSource(), entityClass);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
