package in.belravel.seenpick.model;

/**
 * Answer of the try-at-home and store-address logs; only the envelope is read.
 */
public class TryAtHomeBaseModel extends BaseResponseModel {
}
