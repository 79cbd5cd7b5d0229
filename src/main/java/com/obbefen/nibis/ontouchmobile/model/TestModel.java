/*
 * Plain DBFlow row with a long id, a text testData and a long newRow.
 */
package com.obbefen.nibis.ontouchmobile.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class TestModel  extends BaseModel {

    public long id;
    public String testData;
    public long newRow;

}
