package in.belravel.seenpick.model;

/**
 * Answer of the opinion request: its ReturnObject is one object holding the text to share and
 * the link to the product.
 */
public class OpinionModel extends BaseResponseModel {
    private OpinionData ReturnObject;

    public OpinionData getReturnObject() {
        return ReturnObject;
    }

    public class OpinionData {
        private String Message;
        private String Link;

        public String getMessage() {
            return Message;
        }

        public String getLink() {
            return Link;
        }
    }
}
