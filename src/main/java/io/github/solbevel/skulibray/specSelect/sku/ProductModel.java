package io.github.solbevel.skulibray.specSelect.sku;

import java.util.ArrayList;
import java.util.List;

/**
 * The spec groups of one product as the picker shows them: one AttributesEntity per dimension
 * (for example colour), each with its values as AttributeMembersEntity.
 */
public class ProductModel {

    private List<AttributesEntity> attributes = new ArrayList<>();

    public List<AttributesEntity> getAttributes() {
        return attributes;
    }

    public static class AttributesEntity {
        private int id;
        private String name;
        private List<AttributeMembersEntity> attributeMembers = new ArrayList<>();

        public AttributesEntity(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<AttributeMembersEntity> getAttributeMembers() {
            return attributeMembers;
        }

        /**
         * One value of a group. status: 0 normal, 1 selected, 2 disabled (no stock in any
         * combination with the other selected values).
         */
        public static class AttributeMembersEntity {
            public static final int STATUS_NORMAL = 0;
            public static final int STATUS_SELECTED = 1;
            public static final int STATUS_DISABLED = 2;

            private int attributeGroupId;
            private int attributeMemberId;
            private String name;
            private int status;

            public AttributeMembersEntity(int attributeGroupId, int attributeMemberId, String name) {
                this.attributeGroupId = attributeGroupId;
                this.attributeMemberId = attributeMemberId;
                this.name = name;
            }

            public int getAttributeGroupId() {
                return attributeGroupId;
            }

            public int getAttributeMemberId() {
                return attributeMemberId;
            }

            public String getName() {
                return name;
            }

            public int getStatus() {
                return status;
            }

            public AttributeMembersEntity setStatus(int status) {
                this.status = status;
                return this;
            }
        }
    }
}
