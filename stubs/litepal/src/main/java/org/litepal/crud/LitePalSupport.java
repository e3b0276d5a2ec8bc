/*
 * Stand-in for the LitePal library (org.litepal.crud.LitePalSupport), written for this app.
 */
package org.litepal.crud;

/**
 * Base class of the models: each one is a row of the table named after its class (see
 * ModelTable). baseObjId is the row's id, 0 until the model is saved or when it was not read from
 * the database; it is transient, so Gson neither reads nor writes it.
 */
public class LitePalSupport {

    transient long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    /**
     * Updates the row this model was read from or saved to; when it has none, or that row is
     * gone, inserts a new row. Returns false when the database refuses the row, for example a
     * second row with the same value in a unique column.
     */
    public boolean save() {
        return ModelTable.save(this);
    }
}
